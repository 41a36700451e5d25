/*
 * Shows a full-screen dialog for an obtained AppCard. It draws the card's quality styling, image
 * and name, shows how many more copies are needed to merge, and pulses a highlight image. Close
 * and confirm both report to the caller's Listener, and a share button opens ShareDialog when
 * sharing is enabled. Each showing also raises a per-page counter in AppPreferences. When that
 * count equals the configured market threshold, the market is enabled and the device maker is in
 * the store list, GoodDialog is shown on top.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.dto.AppCard;
import com.my.app.ui.anim.AnimHolder;
import com.my.app.ui.view.CardUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AppConfig;
import unnamed.AdLogger;
import unnamed.AppPreferences;
import unnamed.GsonHolder;
import unnamed.ImageLoader;
import unnamed.RewardAd;

public class CongratulationsDialog {
    public static final String TAG = "CongratulationsDialog";
    public static RewardAd rewardAd;

    /**
     * onConfirm receives the same card object that was shown, including any cardNumLimit default
     * filled in below; onRefresh is called when the dialog is closed.
     */
    public interface Listener {
        void onConfirm(AppCard item);
        void onRefresh();
    }

    public static void showCongratulations(Context context,Map<String, Object> params,AppCard item,Listener listener) {
        // The card is logged as JSON through the shared Gson instance before any view is built.
        AdLogger.d(TAG, "item : " + GsonHolder.getInstance().getGson().toJson(item));

        final View confirmView = View.inflate(context, R.layout.O0O8O00, null);
        final Dialog congratsDialog = DialogManager.createDialog(context, params);
        congratsDialog.setCanceledOnTouchOutside(true);
        congratsDialog.setContentView(confirmView);
        congratsDialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = congratsDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        congratsDialog.getWindow().setAttributes(layoutParams);
        congratsDialog.show();
        DialogManager.showInterstitial(context);

        final ImageView cardImageView = confirmView.findViewById(R.id.oOO);
        final ImageView pulseImageView = confirmView.findViewById(R.id.〇88O);
        final ImageView levelImageView = confirmView.findViewById(R.id.〇〇O8000〇O);
        final ImageView levelBadgeImageView = confirmView.findViewById(R.id.o080〇8O0o);
        final RelativeLayout level = confirmView.findViewById(R.id.O8〇0oO〇oo);

        // All three styling calls are chosen by cardQuality: one for the background and two for
        // the level badges.
        CardUtils.setLevelBackground(level, item.cardQuality);
        CardUtils.setLevelBadgeAlt(levelImageView, item.cardQuality);
        CardUtils.setLevelBadge(levelBadgeImageView, item.cardQuality);

        ImageLoader.load(cardImageView, item.picture);
        TextView needText = confirmView.findViewById(R.id.Oo08o8〇〇);
        TextView ownedText = confirmView.findViewById(R.id.oOoO0O08o);
        TextView limitText = confirmView.findViewById(R.id.ooO0oOoO〇);

        // The default is written back into the caller's item, so after this call its limit stays
        // 3.
        if (item.cardNumLimit == null) item.cardNumLimit = 3;
        // Example: a limit of 3 with 1 owned shows 2 still needed; with 5 owned the difference is
        // -2, which is shown as 0.
        int waitMerge = item.cardNumLimit - item.cardNumNow;
        needText.setText("合成还需" + (waitMerge < 0 ? 0 : waitMerge) + "张");
        ownedText.setText("" + item.cardNumNow);
        limitText.setText("" + item.cardNumLimit);
        TextView nameText = confirmView.findViewById(R.id.〇8oO);
        nameText.setText("" + item.name);
        AnimHolder.pulse(pulseImageView, 0.8F, 2.0F);

        final ImageView shareBtn = confirmView.findViewById(R.id.〇o88);
        shareBtn.setOnClickListener(new ActivityClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                // Share opens with an empty params map, so its page events carry only the page
                // name worked out in createDialog.
                ShareDialog.show(context,params);
            }
        }));
        // The share listener is set either way; only the button's visibility depends on the flag.
        if (AppConfig.shareEnabled) {
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
        }

        final RelativeLayout closeLayout = confirmView.findViewById(R.id.〇0〇o);
        final TextView closeText = confirmView.findViewById(R.id.O00088);
        OnClickListener closeListener = new ActivityClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh callback runs before dismissal, so the page_exit event follows it.
                if (listener != null) {
                    listener.onRefresh();
                }
                if (congratsDialog != null && congratsDialog.isShowing()) {
                    congratsDialog.dismiss();
                }
            }
        });
        closeLayout.setOnClickListener(closeListener);
        closeText.setOnClickListener(closeListener);

        final RelativeLayout buttonLayout = confirmView.findViewById(R.id.Ooo〇8oo0O);
        final TextView buttonText = confirmView.findViewById(R.id.OOO00o8O);
        OnClickListener confirmListener = new ActivityClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm leaves the dialog showing; only the close controls dismiss it.
                if (listener != null) {
                    listener.onConfirm(item);
                }
            }
        });
        buttonLayout.setOnClickListener(confirmListener);
        buttonText.setOnClickListener(confirmListener);

        // The counter rises before the comparison. With a threshold of 3 the prompt appears on
        // exactly the third showing; later showings exceed the threshold and no longer match.
        AppPreferences.getInstance().increasePageEnterTimes(CongratulationsDialog.class.getCanonicalName());
        if (AppPreferences.getInstance().getPageEnterTimes(CongratulationsDialog.class.getCanonicalName()) == AppPreferences.getInstance().getMarketShowCardTimes()) {
            if (AppPreferences.getInstance().isMarketEnabled()) {
                String brand = Build.MANUFACTURER;
                // The maker name is compared in upper case against the configured store list.
                String upperBrand = brand.toUpperCase();
                if (AppPreferences.getInstance().getMarketStores().contains(upperBrand)) {
                    Map<String, Object> sourceParams = new HashMap<>();
                    sourceParams.put("page_source", CongratulationsDialog.class.getCanonicalName());
                    GoodDialog.show(context, sourceParams);
                } else {
                    AdLogger.d(TAG, "未包含");
                }
            } else {
                AdLogger.d(TAG, "未开启");
            }
        }
    }
}
