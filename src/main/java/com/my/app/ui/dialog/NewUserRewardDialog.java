/*
 * Shows the new-user reward notice as a full-screen dialog that only its two buttons can close.
 * Both buttons share one click listener. It dismisses the dialog, calls
 * AppContextHolder.refreshNewUserReward and logs the click, naming it by the id of the view that
 * was tapped.
 */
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
import unnamed.AppContextHolder;

/**
 * New-user gift notice, shown once on the first visit to the 抽奖 tab (the server grants the
 * coins with the account and reports the notice as shown). Closing it marks the check done.
 */
public class NewUserRewardDialog {
    public static final String TAG = "NewUserRewardDialog";

    public static void show(Context context) {
        View view = View.inflate(context, R.layout.dialog_new_user_reward, null);
        // No caller parameters are taken, so createDialog gets an empty map.
        Map<String, Object> params = new HashMap<>();
        final Dialog dialog = DialogManager.createDialog(context, params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        // Wrapped once in ActivityClickListener, so both buttons go through the same wrapper
        // instance.
        View.OnClickListener close = new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Runs on either button, after the dismiss.
                AppContextHolder.getInstance().refreshNewUserReward();
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("category", "button_click");
                    // iv_close is logged as 关闭; any other view, here only rl_confirm, is logged as
                    // 去开卡包.
                    map.put("button_name", v.getId() == R.id.iv_close ? "关闭" : "去开卡包");
                    map.put("page_name", NewUserRewardDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(map);
                }
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(close);
        view.findViewById(R.id.rl_confirm).setOnClickListener(close);
    }
}
