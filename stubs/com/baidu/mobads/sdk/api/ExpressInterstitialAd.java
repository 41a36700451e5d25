// Stand-in for Baidu Mobads SDK (百青藤) com.baidu.mobads.sdk.api.ExpressInterstitialAd: an
// interstitial. No network is asked: load() with a place id loads at once (no place id: no fill),
// show() exposes it and closes it. Callbacks are posted to the main looper.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ExpressInterstitialAd {
    public Context context;
    public String adPlaceId;
    public ExpressInterstitialListener listener;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adPlaceId == null || adPlaceId.isEmpty()) {
                    listener.onNoAd(-1, "ad place id is empty");
                    return;
                }
                ready = true;
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            }
        });
    }

    /**
     * No bidding runs here, so there is no price level.
     */
    public String getECPMLevel() {
        return "";
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADExposed();
                listener.onAdClose();
            }
        });
    }

    public void biddingSuccess(String price) {
        Log.d("ExpressInterstitialAd", "biddingSuccess " + price);
    }

    public void biddingFail(String reason) {
        Log.d("ExpressInterstitialAd", "biddingFail " + reason);
    }
}
