/*
 * Shows a full-screen logout confirmation. Cancel only dismisses the dialog and reports the click.
 * Confirm queues a task on ThreadHelper that reads the account API's error: if there is one, its
 * message is toasted and the dialog stays open. Otherwise the dialog is dismissed, the app
 * preferences are cleared, and both the calling activity and MainActivity are finished. Unlike the
 * exit and reward dialogs, it never calls DialogManager.showInterstitial, though createDialog
 * still counts it.
 */
package com.my.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.ui.activity.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AccountManager;
import unnamed.AdEventReporter;
import unnamed.ApiError;
import unnamed.AppPreferences;
import unnamed.ShortToast;
import unnamed.ThreadHelper;

public class ConfirmExitLoginDialog {

    public static void showExitLoginDialog(Context context,Map<String, Object> params) {
        final View confirmView = View.inflate(context, R.layout.O8O8, null);
        final Dialog exitLoginDialog = DialogManager.createDialog(context, params);
        exitLoginDialog.setCanceledOnTouchOutside(true);
        exitLoginDialog.setContentView(confirmView);
        // Making the dialog non-cancelable after the outside-touch setting leaves the two buttons
        // as the only way to close it.
        exitLoginDialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = exitLoginDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        exitLoginDialog.getWindow().setAttributes(layoutParams);
        exitLoginDialog.show();

        final TextView confirmBtn = confirmView.findViewById(R.id.〇8〇0OO88〇);
        final TextView cancelBtn = confirmView.findViewById(R.id.OoOOO);
        cancelBtn.setOnClickListener(new ActivityClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitLoginDialog != null && exitLoginDialog.isShowing()) {
                    exitLoginDialog.dismiss();
                }
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("category", "button_click");
                    params.put("button_name", "取消");
                    params.put("page_name", ConfirmExitLoginDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(params);
                }
            }
        }));
        confirmBtn.setOnClickListener(new ActivityClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event below is reported as soon as the task is handed over, without
                // waiting for the error check, so it is sent whether or not the logout goes ahead.
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ApiError error = AccountManager.getInstance().getApi().getError();
                        // A non-null error stops the logout; the dialog stays up so the user can
                        // try again or cancel.
                        if (error != null) {
                            ShortToast.show(error.getMessage());
                        } else {
                            if (exitLoginDialog != null && exitLoginDialog.isShowing()) {
                                exitLoginDialog.dismiss();
                            }
                            // Preferences are cleared before anything is finished. The context is
                            // then cast to Activity and finished, so the dialog must have been
                            // opened with an Activity context or a ClassCastException is thrown.
                            // MainActivity is finished last.
                            AppPreferences.getInstance().clear();
                            ((Activity)context).finish();
                            MainActivity.getInstance().finish();
                        }
                    }
                });
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("category", "button_click");
                    params.put("button_name", "确定");
                    params.put("page_name", ConfirmExitLoginDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(params);
                }
            }
        }));
    }
}
