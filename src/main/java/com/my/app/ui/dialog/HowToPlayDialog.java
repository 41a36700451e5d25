/*
 * Shows a full-screen how-to-play dialog and requests DialogManager's interstitial right after
 * showing. On close it dismisses and, when AdEventReporter is enabled, reports a button_click
 * event.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.my.app.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdEventReporter;
import unnamed.AdInstance;

public class HowToPlayDialog {
    public static final String TAG = "HowToPlayDialog";

    /**
     * Nothing reads or writes it.
     */
    public static AdInstance howToPlayAd;

    public static void show(final Context context, Map<String, Object> eventMap){
        View view = View.inflate(context, R.layout.dialog_how_to_play, null);
        final Dialog dialog = DialogManager.createDialog(context, eventMap);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // setCancelable(false) comes after setCanceledOnTouchOutside(true) and clears the
        // cancelable flag, so back and outside taps leave the dialog open.
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        DialogManager.showInterstitial(context);

        ImageView clickClose = view.findViewById(R.id.iv_close);
        clickClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if (AdEventReporter.getInstance().isEnabled()) {
                    // The event carries this class's canonical name as page_name and "关闭" as
                    // button_name, the same shape as the close events of the other dialogs.
                    Map<String, Object> eventMap = new HashMap<String, Object>();
                    eventMap.put("category", "button_click");
                    eventMap.put("button_name", "关闭");
                    eventMap.put("page_name", HowToPlayDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(eventMap);
                }
            }
        });
    }
}
