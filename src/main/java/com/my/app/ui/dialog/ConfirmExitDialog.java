/*
 * Shows a full-screen exit confirmation, using a dialog from DialogManager.createDialog, which
 * counts the dialog and reports its page enter and exit events. After showing it, the method lets
 * DialogManager decide whether to show an ad. Each button passes the user's choice to the caller's
 * listener. When event reporting is enabled, each button also reports the click with a fixed
 * button label and this class's name as the page.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.my.app.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;

public class ConfirmExitDialog {

    public static void showExitDialog(Context context,Map<String, Object> params,UserAgreementDialog.Listener listener) {
        final View confirmView = View.inflate(context, R.layout.O8O〇〇8〇O, null);
        final Dialog exitDialog = DialogManager.createDialog(context, params);
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.setContentView(confirmView);
        // This comes after setCanceledOnTouchOutside, so neither the back key nor a touch outside
        // closes the dialog; only the buttons do.
        exitDialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = exitDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        exitDialog.getWindow().setAttributes(layoutParams);
        exitDialog.show();
        // This runs after createDialog has already increased DialogManager.callCount, so the count
        // it checks includes this dialog.
        DialogManager.showInterstitial(context);

        final TextView confirmBtn = confirmView.findViewById(R.id.〇8〇0OO88〇);
        final TextView cancelBtn = confirmView.findViewById(R.id.OoOOO);
        cancelBtn.setOnClickListener(new ActivityClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing first fires the page_exit event registered in createDialog; only then
                // does the listener get onAgree.
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                if (listener != null) {
                    listener.onAgree();
                }

                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("category", "button_click");
                    params.put("button_name", "再想想");
                    params.put("page_name", ConfirmExitDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(params);
                }
            }
        }));
        confirmBtn.setOnClickListener(new ActivityClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // This button leaves the dialog showing; onExit is told, but nothing here
                // dismisses the dialog.
                if (listener != null) {
                    listener.onExit();
                }

                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("category", "button_click");
                    params.put("button_name", "退出应用");
                    params.put("page_name", ConfirmExitDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(params);
                }
            }
        }));
    }
}
