/*
 * Shows the popular-listings rules as a full-screen dialog built through DialogManager, then asks
 * DialogManager for an interstitial. The close icon dismisses the dialog and reports a
 * button_click event to AdEventReporter.
 */
package com.my.app.ui.activity.popular_listings;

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

/**
 * @description:热门榜规则弹窗
 **/
public class RuleDialog {

    public static void show(Context context, Map<String,Object> source){
        View view = View.inflate(context, R.layout.dialog_rule, null);

        final Dialog dialog = DialogManager.createDialog(context, source);
        // Order matters here: the later setCancelable(false) is the flag left in place, so the
        // close icon is the intended way out.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);

        // getWindow() is read only after setContentView, and width and height are both forced to
        // MATCH_PARENT so the rule layout fills the screen.
        android.view.WindowManager.LayoutParams params =
                dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(params);
        dialog.show();
        // The interstitial request comes after dialog.show(), so it is made while the dialog is
        // already visible.
        DialogManager.showInterstitial(context);
        ImageView close = view.findViewById(R.id.iv_close);

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dialog is final and never null here; the isShowing check keeps a repeated tap
                // from dismissing twice.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The click is reported even when the dialog was already gone.
                Map<String,Object> map=new HashMap<>();
                map.put("category","button_click");
                map.put("page_name", RuleDialog.class.getCanonicalName());
                map.put("button_name","关闭");
                AdEventReporter.getInstance().report(map);
            }
        });

    }

}
