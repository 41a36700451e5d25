/*
 * Shows a full-screen rating prompt whose go button reports a button_click event when reporting is
 * enabled, opens the app market through MarketUtil and then dismisses. The close icon only
 * dismisses. Unlike the other dialogs shown here, it does not call DialogManager.showInterstitial.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.app.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdEventReporter;
import unnamed.MarketUtil;

public class GoodDialog {

    public static void show(final Context context, Map<String, Object> eventMap){
        View view = View.inflate(context, R.layout.dialog_good, null);
        final Dialog dialog = DialogManager.createDialog(context, eventMap);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        ImageView clickClose = view.findViewById(R.id.iv_close);
        // The close icon reports no event, unlike the go button.
        clickClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        TextView go = view.findViewById(R.id.tv_go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> eventMap = new HashMap<String, Object>();
                    eventMap.put("category", "button_click");
                    eventMap.put("button_name", "鼓励五星好评");
                    eventMap.put("page_name", GoodDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(eventMap);
                }
                // Dismissal follows goToMarket, so the dialog closes once that call returns,
                // whatever the market did.
                MarketUtil.goToMarket(context);
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }
}
