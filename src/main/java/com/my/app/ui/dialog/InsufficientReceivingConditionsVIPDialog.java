package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.my.app.R;
import com.my.app.ui.activity.ActivityManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;

/**
 * Shortfall dialog of a welfare-VIP-level exchange task. The button opens the daily benefits
 * screen, where the level is raised.
 */
public class InsufficientReceivingConditionsVIPDialog {
    public static final String TAG = "InsufficientReceivingConditionsVIPDialog";

    public static void show(final Context context, Map<String, Object> params) {
        View view = View.inflate(context, R.layout.dialog_insufficient_vip, null);
        final Dialog dialog = DialogManager.createDialog(context, params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        DialogManager.showInterstitial(context);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                report("关闭");
            }
        });
        view.findViewById(R.id.rl_confirm).setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ActivityManager.open(context, "每日福利");
                report("去升级");
            }
        }));
    }

    private static void report(String buttonName) {
        if (AdEventReporter.getInstance().isEnabled()) {
            Map<String, Object> map = new HashMap<>();
            map.put("category", "button_click");
            map.put("button_name", buttonName);
            map.put("page_name", InsufficientReceivingConditionsVIPDialog.class.getCanonicalName());
            AdEventReporter.getInstance().report(map);
        }
    }
}
