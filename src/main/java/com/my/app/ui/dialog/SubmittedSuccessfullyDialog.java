/*
 * Shows a full-screen confirmation dialog with two contact values, read from the stored
 * GlobalInfo, and a copy button for each. Copying goes through copy, which uses the
 * application-wide clipboard service. The close icon and the confirm row both dismiss the dialog
 * and, when reporting is enabled, log which of the two was pressed.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.bean.GlobalInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.AppPreferences;
import unnamed.MainExecutor;
import unnamed.ToastUtil;

public class SubmittedSuccessfullyDialog {
    /**
     * The tag is 23 characters long, the log-tag length limit on older Android releases.
     */
    public static final String TAG = "SubmittedSuccessfullyDi";
    public static MainExecutor mainExecutor;

    public static void show(Context context, Map<String, Object> params) {
        final View dialogView = View.inflate(context, R.layout.dialog_submitted_successfully, null);
        final Dialog dialog = DialogManager.createDialog(context, params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        DialogManager.showInterstitial(context);

        TextView qqTextView = dialogView.findViewById(R.id.tv_qq);
        TextView qqCopyTextView = dialogView.findViewById(R.id.tv_copy_qq);
        TextView qqGroupTextView = dialogView.findViewById(R.id.tv_qq_group);
        TextView qqGroupCopyTextView = dialogView.findViewById(R.id.tv_copy_qq_group);

        // globalInfo is read once, when the dialog opens. If it is null, the labels keep their
        // layout text and both copy buttons do nothing.
        final GlobalInfo globalInfo = AppPreferences.getInstance().getGlobalInfo();
        if (globalInfo != null) {
            qqTextView.setText("QQ客服 :" + globalInfo.qq);
            qqGroupTextView.setText("客服QQ群 :" + globalInfo.qqGroup);
        }

        qqCopyTextView.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (globalInfo != null) {
                    // Concatenating with an empty string turns the value into text, so a null
                    // field is copied as the word null.
                    copy(globalInfo.qq + "");
                    ToastUtil.show("复制成功");
                }
            }
        }));


        qqGroupCopyTextView.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (globalInfo != null) {
                    copy(globalInfo.qqGroup + "");
                    ToastUtil.show("复制成功");
                }
            }
        }));

        // 关闭
        ImageView closeView = dialogView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // 事件统计
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("category", "button_click");
                    eventParams.put("button_name", "关闭");
                    eventParams.put("page_name", SubmittedSuccessfullyDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(eventParams);
                }
            }
        }));

        RelativeLayout confirmBtn = dialogView.findViewById(R.id.rl_confirm);
        // Unlike the close icon, this listener is not wrapped in ActivityClickListener, but it
        // does the same dismiss-and-report work with a different button name.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // 事件统计
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("category", "button_click");
                    eventParams.put("button_name", "确定");
                    eventParams.put("page_name", SubmittedSuccessfullyDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(eventParams);
                }
            }
        });


    }

    /**
     * Returns the result of copyToClipboard unchanged.
     */
    public static boolean copy(String text) {
        return copyToClipboard(text);
    }

    /**
     * Uses the application instance's context rather than the dialog's, so it needs no Context
     * argument. Any exception, such as a null clipboard service, makes it return false instead of
     * throwing.
     */
    public static boolean copyToClipboard(String text) {
        try {

            ClipboardManager cm = (ClipboardManager)MainApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            // The text is stored as plain text under a fixed label, and setPrimaryClip replaces
            // whatever the clipboard held before.
            cm.setPrimaryClip(ClipData.newPlainText("Label", text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
