package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.my.app.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;

/**
 * Shortfall dialog of an exchange task paid in wish coins: the balance is too low. The button opens
 * the add-gold dialog.
 */
public class InsufficientReceivingConditionsGoldDialog {
    public static final String TAG = "InsufficientReceivingConditionsGoldDialog";

    public static void show(final Context context, Map<String, Object> params) {
        View view = View.inflate(context, R.layout.dialog_insufficient_gold, null);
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
                Map<String, Object> map = new HashMap<>();
                map.put("page_source", InsufficientReceivingConditionsGoldDialog.class.getCanonicalName());
                AddGoldDialog.showDialog(context, map);
                report("去赚金币");
            }
        }));
    }

    private static void report(String buttonName) {
        if (AdEventReporter.getInstance().isEnabled()) {
            Map<String, Object> map = new HashMap<>();
            map.put("category", "button_click");
            map.put("button_name", buttonName);
            map.put("page_name", InsufficientReceivingConditionsGoldDialog.class.getCanonicalName());
            AdEventReporter.getInstance().report(map);
        }
    }
}
