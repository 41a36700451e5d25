/*
 * Shows a full-screen exit prompt whose confirm and cancel buttons dismiss it and then call the
 * matching Listener method, while the close icon only dismisses. Each show increments a per-class
 * entry counter in AppPreferences before reading it back. On every second entry an interstitial is
 * loaded into the static interstitialAd field and shown at once if already ready, or from the load
 * callbacks while the dialog is still on screen.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.app.R;

import java.util.Map;

import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.AppPreferences;
import unnamed.ConfigManager;
import unnamed.InterstitialAd;

public class ExitDialog {
    public static final String TAG = "ExitDialog";

    /**
     * Holds the interstitial from the latest even-numbered show; the ad callbacks read it back
     * through getInterstitialAd.
     */
    public static InterstitialAd interstitialAd;

    public static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public static void show(Context context, Map<String, Object> eventMap, Listener listener) {
        View view = View.inflate(context, R.layout.dialog_exit, null);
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
        // Counted before it is read at the end of show, so the first show sees 1 and skips the ad,
        // and the second sees 2 and loads one.
        AppPreferences.getInstance().increasePageEnterTimes(ExitDialog.class.getCanonicalName());

        TextView title = view.findViewById(R.id.tv_title);
        TextView confirmButton = view.findViewById(R.id.tv_confirm);
        TextView cancelButton = view.findViewById(R.id.tv_cancel);
        ImageView clickClose = view.findViewById(R.id.iv_close);

        String txt = "有金币福利未领取\n最高可获得1000金币";

        SpannableString spanString = new SpannableString(txt);
        // The click handler does nothing; the span exists for updateDrawState, which recolors the
        // range after the superclass's link styling and removes the underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#eb7600"));
                ds.setUnderlineText(false);
            }
        };
        // Offsets 14 to 20 (end exclusive) cover "1000金币", the last six characters of txt: eight
        // characters, the newline and five more reach index 14. Changing the text means
        // recounting, since an end past the length makes setSpan throw.
        spanString.setSpan(clickableSpan, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(spanString);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // The dialog is dismissed before the callback, so the listener runs with it
                // already closed.
                if(listener != null){
                    listener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if(listener != null){
                    listener.onCancel();
                }
            }
        });
        // Unlike confirm and cancel, closing notifies no listener.
        clickClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        int times = AppPreferences.getInstance().getPageEnterTimes(ExitDialog.class.getCanonicalName());
        // Example: entry counts 2, 4 and 6 load an ad, while 1, 3 and 5 do not.
        if(times > 0 && times % 2 == 0){
            // 每隔一次进入弹出插屏广告
            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Both callbacks show the ad only while the dialog is still up, so an ad that
                    // arrives after dismissal is not shown.
                    if(dialog.isShowing()){
                        getInterstitialAd().show(context);
                    }
                }

                @Override
                public void onAdCached() {
                    if(dialog.isShowing()) {
                        getInterstitialAd().show(context);
                    }
                }
            };
            interstitialAd = AdManager.getInstance().loadInterstitial(context, ConfigManager.getInstance().getPlacementId(AdType.INTERSTITIALFULL, "退出"), adListener);
            // An ad that is already ready is shown here without waiting for a callback.
            if(interstitialAd != null && interstitialAd.isReady()){
                interstitialAd.show(context);
            }
        }
    }

    /**
     * Callbacks for the two answer buttons; with a null listener the taps only dismiss.
     */
    public interface Listener {
        void onConfirm();
        void onCancel();
    }
}
