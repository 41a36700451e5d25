/*
 * Shows a full-screen rule dialog from the dialog_energy_rule layout, requests DialogManager's
 * interstitial right after showing, and closes through its close icon.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.my.app.R;

import java.util.Map;

public class EnergyRuleDialog {
    public static final String TAG = "EnergyRuleDialog";
    public static void show(Context context, Map<String, Object> eventMap){
        View view = View.inflate(context, R.layout.dialog_energy_rule, null);
        final Dialog dialog = DialogManager.createDialog(context, eventMap);
        // setCancelable(false) runs after this and clears the cancelable flag, so neither the back
        // key nor an outside tap closes the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // MATCH_PARENT on both sides makes the window fill the screen rather than keep the dialog
        // theme's default size.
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
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }
}
