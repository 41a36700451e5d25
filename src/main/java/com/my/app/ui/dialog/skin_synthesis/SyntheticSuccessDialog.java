/*
 * Shows the full-screen result of a successful skin synthesis for one GiftDetail: its picture,
 * quality badge and name. Either button dismisses it, but only the got-it button goes on to open
 * PrizeRecordDialog. Both report a button_click event under their own button name when
 * AdEventReporter is enabled.
 */
package com.my.app.ui.dialog.skin_synthesis;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.bean.GiftDetail;
import com.my.app.ui.dialog.DialogManager;
import com.my.app.ui.dialog.PrizeRecordDialog;
import com.my.app.ui.view.CardUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.ImageLoader;

public class SyntheticSuccessDialog {

    /**
     * detail must be non-null, and the map goes only to DialogManager.createDialog. Nothing is
     * returned, and nothing outlives the call except the shown dialog and its listeners.
     */
    public static void showSyntheticSuccess(Context context, Map<String, Object> map, GiftDetail detail) {
        View view = View.inflate(context, R.layout.dialog_synthetic_success, null);
        final Dialog dialog = DialogManager.createDialog(context, map);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Because this comes after setCanceledOnTouchOutside(true), both back and outside-tap
        // dismissal are off, so the two buttons are the only exits.
        dialog.setCancelable(false);

        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        DialogManager.showInterstitial(context);

        ImageView close = view.findViewById(R.id.iv_close);
        // Close reports under the close label and, unlike the got-it button, does not open the
        // prize record.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("category", "button_click");
                    map.put("button_name", "关闭");
                    map.put("page_name", SyntheticSuccessDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(map);
                }
            }
        });

        ImageView image = view.findViewById(R.id.iv_card_image);
        ImageView quality = view.findViewById(R.id.iv_quality);

        ImageLoader.load(image, detail.picture);
        CardUtils.setLevelBadgeLarge(quality, detail.cardQuality);

        TextView giftName = view.findViewById(R.id.tv_gift_name);
        giftName.setText(detail.name);

        RelativeLayout wdgxjl = view.findViewById(R.id.rl_got_it);
        // The got-it tap dismisses this dialog before opening PrizeRecordDialog, so the record is
        // not shown on top of it.
        wdgxjl.setOnClickListener(new ActivityClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                PrizeRecordDialog.show();
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("category", "button_click");
                    map.put("button_name", "知道了");
                    map.put("page_name", SyntheticSuccessDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(map);
                }
            }
        }));
    }

}
