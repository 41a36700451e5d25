/*
 * Shows full-screen shortfall dialogs for exchange tasks whose condition the user has not met. The
 * public show picks the gold layout and an action that opens the add-gold dialog, then hands off
 * to the package-level show. The sign-in and VIP dialogs call that same method with their own
 * layout, page class, button label and action. It builds the dialog, wires a close and a confirm
 * button, and logs each click through report when the event reporter is enabled.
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

/**
 * Shortfall dialog of an exchange task paid in wish coins: the balance is too low. The button opens
 * the add-gold dialog. The sign-in and VIP shortfall dialogs show through {@link #show(Context, Map,
 * int, Class, String, Runnable)} too.
 */
public class InsufficientReceivingConditionsGoldDialog {
    public static final String TAG = "InsufficientReceivingConditionsGoldDialog";

    /**
     * params goes straight to DialogManager.createDialog. The add-gold dialog gets a fresh map
     * holding only page_source, set to this class's canonical name.
     */
    public static void show(final Context context, Map<String, Object> params) {
        show(context, params, R.layout.dialog_insufficient_gold, InsufficientReceivingConditionsGoldDialog.class,
                "去赚金币", new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("page_source", InsufficientReceivingConditionsGoldDialog.class.getCanonicalName());
                        AddGoldDialog.showDialog(context, map);
                    }
                });
    }

    /** Shows a shortfall dialog: iv_close dismisses, rl_confirm dismisses and runs the action. */
    static void show(Context context, Map<String, Object> params, int layoutId, final Class<?> page,
                     final String buttonName, final Runnable action) {
        View view = View.inflate(context, layoutId, null);
        final Dialog dialog = DialogManager.createDialog(context, params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // The window attributes are read, widened to MATCH_PARENT in both directions and written
        // back through setAttributes so the window picks up the change.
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
                report(page, "关闭");
            }
        });
        // Only the confirm button goes through ActivityClickListener. The dialog is dismissed
        // before action runs, and the click is reported after it, with buttonName as the label and
        // page's canonical name as the page.
        view.findViewById(R.id.rl_confirm).setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                action.run();
                report(page, buttonName);
            }
        }));
    }

    /**
     * Logs only when the event reporter is enabled. Because the page comes from the caller, a
     * click in the sign-in variant is logged under that class's canonical name, not this one.
     */
    private static void report(Class<?> page, String buttonName) {
        if (AdEventReporter.getInstance().isEnabled()) {
            Map<String, Object> map = new HashMap<>();
            map.put("category", "button_click");
            map.put("button_name", buttonName);
            map.put("page_name", page.getCanonicalName());
            AdEventReporter.getInstance().report(map);
        }
    }
}
