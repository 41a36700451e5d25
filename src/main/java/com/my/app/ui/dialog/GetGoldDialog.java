/*
 * Shows a full-screen reward dialog with the reward amount, after logging the reward as JSON. Its
 * close icon and confirm area both dismiss and, when AdEventReporter is enabled, report a
 * button_click event that differs only in button_name.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.bean.Reward;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.AdLogger;
import unnamed.GsonHolder;

public class GetGoldDialog {
    public static final String TAG = "GetGoldDialog";

    public static void show(final Context context, Map<String, Object> eventMap, Reward reward){
        // The reward is serialized with the shared Gson only for this debug log.
        AdLogger.d(TAG, GsonHolder.getInstance().getGson().toJson(reward));
        View view = View.inflate(context, R.layout.dialog_get_gold, null);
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

        TextView gold_text = view.findViewById(R.id.tv_gold);
        // reward must be non-null; e.g. a rewardNum of 50 shows as "x50".
        gold_text.setText("x"+reward.rewardNum);

        ImageView clickClose = view.findViewById(R.id.iv_close);
        // Close goes through ActivityClickListener, while confirm below uses a plain listener.
        clickClose.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if (AdEventReporter.getInstance().isEnabled()) {
                    // A new map is built on each tap, separate from the eventMap parameter used to
                    // create the dialog; page_name ties the event to this class.
                    Map<String, Object> eventMap = new HashMap<String, Object>();
                    eventMap.put("category", "button_click");
                    eventMap.put("button_name", "关闭");
                    eventMap.put("page_name", GetGoldDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(eventMap);
                }
            }
        }));
        RelativeLayout confirmButton = view.findViewById(R.id.rl_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> eventMap = new HashMap<String, Object>();
                    eventMap.put("category", "button_click");
                    // This is the same event as the close icon except for button_name.
                    eventMap.put("button_name", "确定");
                    eventMap.put("page_name", GetGoldDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(eventMap);
                }
            }
        });
    }
}
