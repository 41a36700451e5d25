/*
 * Click handler for the use-it row, which shows an interstitial ad; AddGoldDialog$3$1 grants the
 * reward when the ad closes. The handler refuses first on the daily limits, then when less than 7
 * seconds have passed since the last ad closed, and only then loads the ad.
 */
package com.my.app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.my.app.ui.dialog.utils.LoadingUtils;

import unnamed.AppPreferences;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.ConfigManager;
import unnamed.InterstitialAd;
import unnamed.ShortToast;

class AddGoldDialog$3 implements View.OnClickListener{
    public InterstitialAd interstitialAd;

    public AddGoldDialog$3(int remaining,Context context) {
        this.remainingCount = remaining;
        this.context = context;
    }
    /**
     * Captured when the dialog is built, so it does not change after a claim.
     */
    public final int remainingCount;

    public final Context context ;

    @Override
    public void onClick(View view) {
        int dailyVideoAddGoldCount = AppPreferences.getInstance().getFullVideoAddCoin();
        if (remainingCount == 0 && dailyVideoAddGoldCount >= 30 )  {
            ShortToast.show("今日获取金币已达上限啦，明天再来吧～");
            return;
        }
        // A count of 31 or more is refused even while remainingCount is above zero.
        if(dailyVideoAddGoldCount>30){
            ShortToast.show("获得次数超过30次上限啦，换一个试试吧～!");
            return;
        }
        long lastShowTime = AppPreferences.getInstance().getAdLatestShowTime(AdType.FULL_SCREEN_VIDEO);
        long current = System.currentTimeMillis();
        long offset = current - lastShowTime;
        long MIN_OFFSET = 7000L;
        if (offset < MIN_OFFSET) {
            // Example: 2,500 ms since the last ad leaves 4,500 ms, which integer division turns
            // into 4 s in the toast.
            ShortToast.show("点的太快啦,请" + (MIN_OFFSET - offset) / 1000 + "s后再试呢～");
            return;
        }

        AddGoldDialog$3$1 listener = new AddGoldDialog$3$1(this);
         interstitialAd = AdManager.getInstance().loadInterstitialAd(context, ConfigManager.getInstance().getAdConfig(AdType.INTERSTITIALFULL, ""), listener);
        if (interstitialAd != null) {
            if (interstitialAd.isReady()) {
                interstitialAd.setListener(listener);
                interstitialAd.show(context);
            }else{
                // The spinner stays until the listener's onAdLoaded or onAdLoadFailed dismisses
                // it; a null ad does nothing at all.
                LoadingUtils.getInstance().show(this.context);
            }
        }
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
