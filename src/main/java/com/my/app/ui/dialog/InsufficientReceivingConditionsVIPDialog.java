package com.my.app.ui.dialog;

import android.content.Context;

import com.my.app.R;
import com.my.app.ui.activity.ActivityManager;

import java.util.Map;

/**
 * Shortfall dialog of a welfare-VIP-level exchange task. The button opens the daily benefits
 * screen, where the level is raised.
 */
public class InsufficientReceivingConditionsVIPDialog {
    public static final String TAG = "InsufficientReceivingConditionsVIPDialog";

    public static void show(final Context context, Map<String, Object> params) {
        InsufficientReceivingConditionsGoldDialog.show(context, params, R.layout.dialog_insufficient_vip,
                InsufficientReceivingConditionsVIPDialog.class, "去升级", new Runnable() {
                    @Override
                    public void run() {
                        ActivityManager.open(context, "每日福利");
                    }
                });
    }
}
