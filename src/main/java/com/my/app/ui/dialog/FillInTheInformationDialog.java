/*
 * Collects a QQ number and a phone number for the given AppCard and submits them on a worker
 * thread through AccountManager. On success the UI thread opens SubmittedSuccessfullyDialog and
 * then dismisses this dialog. On an API error the message is shown and this dialog stays open. The
 * close icon dismisses and, when AdEventReporter is enabled, reports a button_click event for this
 * page.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.my.app.R;
import com.my.app.dto.AppCard;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.ApiError;
import unnamed.KeyFilter;
import unnamed.ShortToast;
import unnamed.ThreadHelper;
import unnamed.UiThreadExecutor;

public class FillInTheInformationDialog {

    public static final String TAG = "FillInTheInformationDia";

    public static void show(final Context context, Map<String, Object> eventMap, final AppCard appCard) {
        View view = View.inflate(context, R.layout.dialog_fill_in_the_information, null);
        final Dialog dialog = DialogManager.createDialog(context, eventMap);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        DialogManager.showInterstitial(context);

        final EditText qqEdit = view.findViewById(R.id.et_qq);
        final EditText phoneEdit = view.findViewById(R.id.et_phone);
        ImageView clickClose = view.findViewById(R.id.iv_close);
        // Close goes through ActivityClickListener, while the confirm handler below uses a plain
        // listener.
        clickClose.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (AdEventReporter.getInstance().isEnabled()) {
                    // A new map that shadows the eventMap parameter, which was used only to create
                    // the dialog.
                    Map<String, Object> eventMap = new HashMap<String, Object>();
                    eventMap.put("category", "button_click");
                    eventMap.put("button_name", "关闭");
                    eventMap.put("page_name", FillInTheInformationDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(eventMap);
                }
            }
        }));
        RelativeLayout confirmButton = view.findViewById(R.id.rl_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed before the empty checks, so surrounding spaces are
                // neither checked nor sent.
                final String qq = qqEdit.getText().toString().trim();
                final String phone = phoneEdit.getText().toString().trim();
                // QQ is checked first, so when both fields are empty only the QQ prompt appears;
                // each failed check returns without submitting.
                if (KeyFilter.isEmpty(qq)) {
                    ShortToast.show("请输入QQ");
                    return;
                }
                if (KeyFilter.isEmpty(phone)) {
                    ShortToast.show("请输入手机号");
                    return;
                }
                // The submit call and its error check run on ThreadHelper's executor, off the UI
                // thread; appCard must be non-null here because its id is read.
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ApiError apiError = AccountManager.getInstance().submitContactInfo(appCard.id, qq, phone).getError();
                        // Nothing is dismissed on error, so the user can correct the fields and
                        // tap confirm again.
                        if (apiError != null) {
                            ShortToast.show(apiError.getMessage());
                        } else {
                            // Dialog work is posted back to the UI thread because views must be
                            // changed there.
                            UiThreadExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, Object> eventMap = new HashMap<String, Object>();
                                    eventMap.put("page_source", FillInTheInformationDialog.class.getCanonicalName());
                                    // The success dialog opens before this one is dismissed and is
                                    // tagged with this class as page_source.
                                    SubmittedSuccessfullyDialog.show(context, eventMap);
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
