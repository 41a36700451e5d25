/*
 * Interstitial callbacks for the AddGoldDialog$3 button. On load the ad is shown through the
 * parent's field, and on failure a toast replaces the loading spinner. On close the reward is
 * claimed.
 */
package com.my.app.ui.dialog;

import com.my.app.ui.dialog.utils.LoadingUtils;

import unnamed.AdType;
import unnamed.AppPreferences;
import unnamed.InterstitialAdListener;
import unnamed.ShortToast;

class AddGoldDialog$3$1 extends InterstitialAdListener {
    public final AddGoldDialog$3 parent;

    public AddGoldDialog$3$1(AddGoldDialog$3 parent) {
        this.parent = parent;
    }

    @Override
    public void onClose() {
        LoadingUtils.getInstance().dismiss();
        // Reward type 1 marks this path; the close also records the time used by the 7-second gap
        // and adds one to the count checked against 30.
        AddGoldDialog.requestReward(parent.context, 1);
        AppPreferences.getInstance().setAdLatestShowTime(AdType.FULL_SCREEN_VIDEO, System.currentTimeMillis());
        AppPreferences.getInstance().increaseFullVideoAddCoin();
    }

    @Override
    public void onAdLoaded() {
        LoadingUtils.getInstance().dismiss();
        parent.getInterstitialAd().show(parent.context);
    }

    @Override
    public void onAdLoadFailed() {
        ShortToast.show("广告加载失败");
        LoadingUtils.getInstance().dismiss();
    }
}
