/*
 * Shows a full-screen agreement prompt before login. An image view acts as a checkbox by toggling
 * its selected state, and the confirm button will not proceed until it is selected. Two text links
 * open the privacy policy and user agreement pages through ActivityManager. On agreement the
 * listener runs first, then the click is reported and the dialog is dismissed; refusing only
 * dismisses and reports. No ad is requested here, but createDialog still increases
 * DialogManager.callCount.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.ui.activity.ActivityManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.ShortToast;

public class ConfirmLoginDialog {

    /**
     * Callback for the confirm button; it is called only once the agreement box is selected.
     */
    public interface Listener {
        void onAgree();
    }


    public static void showLoginDialog(Context context,Map<String, Object> params,Listener listener) {
        final View confirmView = View.inflate(context, R.layout.〇OOO, null);
        final Dialog loginDialog = DialogManager.createDialog(context, params);
        loginDialog.setCanceledOnTouchOutside(true);
        loginDialog.setContentView(confirmView);
        loginDialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = loginDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        loginDialog.getWindow().setAttributes(layoutParams);
        loginDialog.show();

        final TextView confirmBtn = confirmView.findViewById(R.id.Oo〇O0O008);
        final TextView cancelBtn = confirmView.findViewById(R.id.O〇O〇0o0〇o);
        final ImageView selectImageView = confirmView.findViewById(R.id.oO8oo08);
        final TextView privacyPolicyBtn = confirmView.findViewById(R.id.〇080〇0OO〇);
        final TextView userAgreementBtn = confirmView.findViewById(R.id.OO0OO808);
        // These links use plain listeners, not the ActivityClickListener wrapper the buttons use,
        // and they leave the dialog open beneath the page they open.
        privacyPolicyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.openPage(context, "隐私政策");
            }
        });
        userAgreementBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.openPage(context, "用户协议");
            }
        });
        selectImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected flag is the only record of consent; it starts in whatever state the
                // layout gives it and is read by the confirm button below.
                selectImageView.setSelected(!selectImageView.isSelected());
            }
        });
        cancelBtn.setOnClickListener(new ActivityClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("category", "button_click");
                    params.put("button_name", "不同意");
                    params.put("page_name", ConfirmLoginDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(params);
                }
            }
        }));
        confirmBtn.setOnClickListener(new ActivityClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the tick, a toast is shown and the method returns early, so no callback
                // runs, no click event is sent and the dialog is not dismissed.
                if (!selectImageView.isSelected()) {
                    ShortToast.show("必须先同意以上协议才能继续");
                    return;
                }
                // onAgree runs while the dialog is still showing; the page_exit event from the
                // dismissal below arrives after the click event.
                if (listener != null) {
                    listener.onAgree();
                }

                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("category", "button_click");
                    params.put("button_name", "同意");
                    params.put("page_name", ConfirmLoginDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(params);
                }
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }
            }
        }));
    }
}
