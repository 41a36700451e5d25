// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd:
// loads one native express ad at once for a unit id; the result is posted to the main looper.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.Collections;

public class GMUnifiedNativeAd {
    public Context context;
    public String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(final GMAdSlotNative slot, final GMNativeAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    callback.onAdLoadedFail(new AdError(40001, "ad unit id is empty"));
                    return;
                }
                callback.onAdLoaded(Collections.singletonList(new GMNativeAd(context, adUnitId, slot)));
            }
        });
    }
}
