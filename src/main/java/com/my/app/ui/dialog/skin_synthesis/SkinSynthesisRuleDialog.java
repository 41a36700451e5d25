/*
 * Shows a full-screen dialog of skin synthesis rules with a single close button. Whether back and
 * outside taps can dismiss it is read from AppPreferences, keyed by this class's canonical name.
 * Closing reports a button_click event when reporting is enabled.
 */
package com.my.app.ui.dialog.skin_synthesis;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.my.app.R;
import com.my.app.ui.dialog.DialogManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdEventReporter;
import unnamed.AppPreferences;

public class SkinSynthesisRuleDialog {

    public static void showRuleDialog(Context context, Map<String, Object> map) {

        View view = View.inflate(context, R.layout.dialog_skin_synthesis_rule, null);
        final Dialog dialog = DialogManager.createDialog(context, map);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // When the stored flag is false, both back and outside taps are ignored and the close icon
        // is the only way out; when true, both cancel the dialog.
        boolean cancelable = AppPreferences.getInstance().isBackEnabled(SkinSynthesisRuleDialog.class.getCanonicalName());
        dialog.setCancelable(cancelable);

        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        DialogManager.showInterstitial(context);

        ImageView close = view.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The event is reported after dismissal and only when AdEventReporter is enabled,
                // with the close label as button_name.
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("category", "button_click");
                    map.put("button_name", "关闭");
                    map.put("page_name", SkinSynthesisRuleDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(map);
                }
            }
        });
    }

}
