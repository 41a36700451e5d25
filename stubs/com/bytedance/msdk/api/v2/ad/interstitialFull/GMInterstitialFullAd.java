// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd:
// a full-screen video ad. No network is asked: an ad with a unit id loads at once, and a shown ad
// plays to its end. Every callback is posted to the main looper, so it comes after the call that
// caused it has returned.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    public static final String TAG = "GMInterstitialFullAd";

    public Activity activity;
    public String adUnitId;
    public GMInterstitialFullAdListener listener;
    public GMAdSlotInterstitialFull slot;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from load success until the ad is shown; an ad shows once.
     */
    public boolean ready;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull slot, final GMInterstitialFullAdLoadCallback callback) {
        this.slot = slot;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    Log.d(TAG, "load failed: no ad unit id");
                    callback.onInterstitialFullLoadFail(new AdError(40001, "ad unit id is empty"));
                    return;
                }
                ready = true;
                Log.d(TAG, "loaded " + adUnitId);
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }
        });
    }

    /**
     * No auction runs here, so there is no price information.
     */
    public GMAdEcpmInfo getShowEcpm() {
        return null;
    }

    public GMAdEcpmInfo getBestEcpm() {
        return null;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * An ad that is not ready (not loaded, or already shown) ignores the call.
     */
    public void showAd(Activity activity) {
        if (!ready) {
            Log.d(TAG, "showAd ignored: not ready");
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "show " + adUnitId);
                if (listener == null) {
                    return;
                }
                listener.onInterstitialFullShow();
                listener.onVideoComplete();
                // The video was played to its end, so a slot with a reward earns it.
                if (slot != null && slot.rewardAmount > 0) {
                    listener.onRewardVerify(new RewardItem(slot.rewardName, slot.rewardAmount));
                }
                listener.onInterstitialFullClosed();
            }
        });
    }
}
