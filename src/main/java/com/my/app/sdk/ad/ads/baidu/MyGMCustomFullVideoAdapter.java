/*
 * Bridges a Baidu full-screen video ad into the mediation framework's full-video adapter. load
 * builds the ad using the slot id from the service config, and its listener forwards show, click,
 * close, skip and failure events to the matching call methods. On load it reports success, with an
 * ECPM value when bidding is client-side. The fullScreenVideoAd field is shared by load, showAd
 * and receiveBidResult, so load must run before either of the other two.
 */
package com.my.app.sdk.ad.ads.baidu;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.AdLogger;
import unnamed.KeyFilter;

public class MyGMCustomFullVideoAdapter extends GMCustomFullVideoAdapter {

    public static final String TAG = "MyGMCustomFullVideoAdapter";

    /**
     * Replaced on every load call; showAd and receiveBidResult act on the most recent ad.
     */
    public FullScreenVideoAd fullScreenVideoAd;

    public boolean isClientBidding() {
        return getBiddingType() == 1;   // 客户端竞价
    }

    @Override
    public void load(Context context, GMAdSlotFullVideo gmAdSlotFullVideo, GMCustomServiceConfig gmCustomServiceConfig) {
        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        AdLogger.d(TAG, "adnNetworkSlotId : " + adnNetworkSlotId);

        fullScreenVideoAd = new FullScreenVideoAd(context, adnNetworkSlotId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void playCompletion() {
                AdLogger.d(TAG, "playCompletion");
            }

            @Override
            public void onAdShow() {
                AdLogger.d(TAG, "onAdShow");
                callFullVideoAdShow();
            }

            @Override
            public void onAdClick() {
                AdLogger.d(TAG, "onAdClick");
                callFullVideoAdClick();
            }

            @Override
            public void onAdClose(float v) {
                AdLogger.d(TAG, "onAdClose");
                callFullVideoAdClosed();
            }

            @Override
            public void onAdFailed(String s) {
                AdLogger.d(TAG, "onAdFailed reason:" + s);
                // The Baidu callback supplies only a message, so the error code is fixed at -1.
                GMCustomAdError gmCustomAdError = new GMCustomAdError(-1, s);
                callLoadFail(gmCustomAdError);
            }

            @Override
            public void onAdLoaded() {
                AdLogger.d(TAG, "onAdLoaded");
                String ecpmLevel  = fullScreenVideoAd.getECPMLevel();
                // When KeyFilter.isEmpty reports the level empty, "0" is used, so
                // Integer.valueOf("0") reports an ECPM of 0.
                if (KeyFilter.isEmpty(ecpmLevel)) ecpmLevel = "0";

                if (isClientBidding()) { // 字节客户端竞价
                    callLoadSuccess(Integer.valueOf(ecpmLevel)); // 【重要】在加载成功的回调后，回传ecpm值
                } else { // 其他
                    callLoadSuccess();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.d(TAG, "onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger.d(TAG, "onVideoDownloadFailed");
            }

            @Override
            public void onAdSkip(float v) {
                AdLogger.d(TAG, "onAdSkip");
                callFullVideoSkippedVideo();
            }
        });
        // Loading starts after the listener is attached, so every result reaches the callbacks
        // above.
        fullScreenVideoAd.load();
    }

    @Override
    public void showAd(Activity activity) {
        // If the ad is missing or not ready, nothing is shown and no callback is sent to the
        // mediation layer.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isReady()) fullScreenVideoAd.show();
    }

    @Override
    public void receiveBidResult(boolean b, double v, int i, Map<String, Object> map) {
        // The framework's handling runs first; the loop that follows only logs each extra entry.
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

        // A win passes the price as text, for example 12.5 becomes "12.5"; a loss passes the
        // reason code as text, for example 2 becomes "2".
        if (b) { // 竞价胜利
            fullScreenVideoAd.biddingSuccess(Double.valueOf(v).toString());
        } else { // 竞价失败
            fullScreenVideoAd.biddingFail(String.valueOf(i));
        }
    }
}
