/*
 * Shows a full-screen dialog with a message, a close control and a continue control, and reports
 * each button press to AdEventReporter when reporting is enabled. show() inflates the layout,
 * builds the dialog through DialogManager, displays it, calls DialogManager.showInterstitial, and
 * then wires the buttons and sets the text. The caller learns only about the continue press,
 * through Listener.onContinue.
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

import java.util.HashMap;
import java.util.Map;

import unnamed.AdEventReporter;
import unnamed.ActivityClickListener;

public class TaskCompletedDialog {
    public static final String TAG = "TaskCompletedDialog";

    public static void show(Context context, Map<String, Object> params, String message, Listener listener) {
        View view = View.inflate(context, R.layout.dialog_task_completed, null);

        Dialog dialog = DialogManager.createDialog(context, params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // setCancelable(false) runs after setCanceledOnTouchOutside(true), so neither the back key
        // nor an outside touch cancels the dialog.
        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // 弹窗宽度为屏幕宽度一屏
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is also MATCH_PARENT, so the window covers the whole screen in both directions.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();

        // This runs after dialog.show(), so the dialog is already on screen when the interstitial
        // call is made.
        DialogManager.showInterstitial(context);

        ImageView closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close reports first and then dismisses; the listener is not notified on close.
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> adEventParams = new HashMap<>();
                    adEventParams.put("category", "button_click");
                    adEventParams.put("button_name", "关闭");
                    adEventParams.put("page_name", TaskCompletedDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().reportEvent(adEventParams);
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }));

        RelativeLayout continueView = view.findViewById(R.id.rl_continue);
        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue dismisses before calling onContinue, so the callback runs with the
                // dialog already gone. A null listener skips the callback, and the event is still
                // reported.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onContinue();
                }

                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> adEventParams = new HashMap<>();
                    adEventParams.put("category", "button_click");
                    adEventParams.put("button_name", "继续");
                    adEventParams.put("page_name", TaskCompletedDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().reportEvent(adEventParams);
                }
            }
        });

        // The text is set after the dialog is shown; a null message leaves the text view empty.
        TextView messageView = view.findViewById(R.id.tv_message);
        messageView.setText(message);
    }

    /**
     * Callback for the continue control, which is the one path by which show() reports back to its
     * caller.
     */
    public interface Listener {
        void onContinue();
    }

}
