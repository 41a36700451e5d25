/*
 * Shows a full-screen network error dialog with a close and a retry button, and logs each click
 * when the event reporter is enabled. The static current field holds the last dialog built, and
 * show returns at once while that dialog is still showing, so repeated calls during one outage
 * stack no copies. Only retry calls the listener; close just dismisses.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.my.app.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdEventReporter;

/**
 * Shown when the network is down. Retry dismisses and hands back to the caller, which checks
 * again. Only one copy is shown at a time.
 */
public class NetworkErrorDialog {
    public static final String TAG = "NetworkErrorDialog";

    /**
     * Never cleared after dismiss; the isShowing check in show is what lets a new dialog replace a
     * dismissed one.
     */
    public static Dialog current;

    public static void show(Context context, Map<String, Object> params, final Listener listener) {
        if (current != null && current.isShowing()) {
            return;
        }
        View view = View.inflate(context, R.layout.dialog_network_error, null);
        final Dialog dialog = DialogManager.createDialog(context, params);
        // Neither outside touches nor the back key dismiss it, so the user has to pick one of the
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        current = dialog;
        dialog.show();

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                report("关闭");
            }
        });
        view.findViewById(R.id.rl_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                report("重试");
                // listener may be null; then retry only dismisses and reports.
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    private static void report(String buttonName) {
        if (AdEventReporter.getInstance().isEnabled()) {
            Map<String, Object> map = new HashMap<>();
            map.put("category", "button_click");
            map.put("button_name", buttonName);
            map.put("page_name", NetworkErrorDialog.class.getCanonicalName());
            AdEventReporter.getInstance().report(map);
        }
    }

    public interface Listener {
        void onRetry();
    }
}
