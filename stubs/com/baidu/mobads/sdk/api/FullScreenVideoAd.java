// Stand-in for Baidu Mobads SDK (百青藤) com.baidu.mobads.sdk.api.FullScreenVideoAd: a full-screen
// video. No network is asked: load() with a place id loads at once, show() plays it to its end.
// Callbacks are posted to the main looper.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class FullScreenVideoAd {
    public Context context;
    public String adPlaceId;
    public FullScreenVideoAdListener listener;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean ready;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adPlaceId == null || adPlaceId.isEmpty()) {
                    listener.onAdFailed("ad place id is empty");
                    return;
                }
                ready = true;
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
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

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.playCompletion();
                listener.onAdClose(1.0f);
            }
        });
    }

    public void biddingSuccess(String price) {
        Log.d("FullScreenVideoAd", "biddingSuccess " + price);
    }

    public void biddingFail(String reason) {
        Log.d("FullScreenVideoAd", "biddingFail " + reason);
    }

    public interface FullScreenVideoAdListener {
        void playCompletion();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdSkip(float playScale);
    }
}
