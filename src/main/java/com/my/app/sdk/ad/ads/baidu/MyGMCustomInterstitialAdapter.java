/*
 * Bridges a Baidu express interstitial ad into the mediation framework's interstitial adapter.
 * load creates the ad using the slot id from the service config, attaches a listener and starts
 * loading. The listener turns load, exposure, click, close and landing-page-close events into the
 * matching call methods, and sends both failures and no-fill to callLoadFail with the SDK's code
 * and message. showAd shows the loaded ad on the given activity, and receiveBidResult reports the
 * auction outcome back to Baidu. Both act on the expressInterstitialAd field that load sets.
 */
package com.my.app.sdk.ad.ads.baidu;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.AdLogger;
import unnamed.KeyFilter;

public class MyGMCustomInterstitialAdapter extends GMCustomInterstitialAdapter {

    public static final String TAG = "MyGMCustomInterstitialAdapter";
    /**
     * Replaced by each load; showAd and receiveBidResult use whichever ad was created last.
     */
    public ExpressInterstitialAd expressInterstitialAd;

    public boolean isClientBidding() {
        return getBiddingType() == 1; // true为客户端竞价
    }

    @Override
    public void load(Context context, GMAdSlotInterstitial gmAdSlotInterstitial, GMCustomServiceConfig gmCustomServiceConfig) {
        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();

        expressInterstitialAd = new ExpressInterstitialAd(context, adnNetworkSlotId);
        // The listener is attached before load() is called, so no result from that load is missed.
        expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                AdLogger.d(TAG, "onADLoaded");
                String ecpmLevel = expressInterstitialAd.getECPMLevel();
                // When KeyFilter.isEmpty reports the level empty, "0" is used, so client bidding
                // then reports an ECPM of 0.
                if (KeyFilter.isEmpty(ecpmLevel)) ecpmLevel = "0";

                if (isClientBidding()) { // 字节客户端竞价
                    callLoadSuccess(Integer.valueOf(ecpmLevel)); // 【重要】在加载成功的回调后，回传ecpm值
                } else { // 其他
                    callLoadSuccess();
                }
            }

            @Override
            public void onADExposed() {
                AdLogger.d(TAG, "onADExposed");
                callInterstitialShow();
            }

            // A failed exposure is only logged; the mediation layer is not told.
            @Override
            public void onADExposureFailed() {
                AdLogger.d(TAG, "onADExposureFailed");
            }

            @Override
            public void onAdClick() {
                AdLogger.d(TAG, "onAdClick");
                callInterstitialAdClick();
            }

            @Override
            public void onAdClose() {
                AdLogger.d(TAG, "onAdClose");
                callInterstitialClosed();
            }

            // The SDK's own error code and message are passed through unchanged, unlike the
            // full-video adapter, which has no code.
            @Override
            public void onAdFailed(int i, String s) {
                AdLogger.d(TAG, String.format("onAdFailed  errorCode:%d,message: %s", i, s));
                GMCustomAdError gmCustomAdError = new GMCustomAdError(i, s);
                callLoadFail(gmCustomAdError);
            }

            // Closing the landing page is reported to the mediation layer as the user leaving the
            // application.
            @Override
            public void onLpClosed() {
                AdLogger.d(TAG, "onLpClosed");
                callInterstitialAdLeftApplication();
            }

            // Cache and video download events are only logged; load success has already been
            // reported in onADLoaded.
            @Override
            public void onAdCacheSuccess() {
                AdLogger.d(TAG, "onAdCacheSuccess");
            }

            @Override
            public void onAdCacheFailed() {
                AdLogger.d(TAG, "onAdCacheFailed");
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.d(TAG, "onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger.d(TAG, "onVideoDownloadFailed");
            }

            // No fill is reported exactly like a failure, so the mediation layer sees a load
            // failure with Baidu's code.
            @Override
            public void onNoAd(int i, String s) {
                AdLogger.d(TAG, String.format("onNoAd  errorCode:%d,message: %s", i, s));
                GMCustomAdError gmCustomAdError = new GMCustomAdError(i, s);
                callLoadFail(gmCustomAdError);
            }

        });
        expressInterstitialAd.load();
    }

    @Override
    public void showAd(Activity activity) {
        AdLogger.d(TAG, "showAd");

        // If the ad is missing or not ready, showAd returns silently and reports no failure.
        if (expressInterstitialAd != null && expressInterstitialAd.isReady())
            expressInterstitialAd.show(activity);
    }

    @Override
    public void receiveBidResult(boolean b, double v, int i, Map<String, Object> map) {
        // The framework's handling runs first; the entries that follow are only logged.
        super.receiveBidResult(b, v, i, map);
        AdLogger.d(TAG, String.format("是否成功:%b 价格:%f 失败原因:%d", b, v, i));
        if (map != null) {
            Set<String> keySet = map.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                AdLogger.d(TAG, String.format("key : %s, value : %s", key, map.get(key).toString()));
            }
        }

        // A win sends the price as a Double string, for example 8.0 becomes "8.0"; a loss sends
        // the reason code, for example 1 becomes "1".
        if (b) { // 竞价胜利
            expressInterstitialAd.biddingSuccess(Double.valueOf(v).toString());
        } else { // 竞价失败
            expressInterstitialAd.biddingFail(String.valueOf(i));
        }
    }
}
