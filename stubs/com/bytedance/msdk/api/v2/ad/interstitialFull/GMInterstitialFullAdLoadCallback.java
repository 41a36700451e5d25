// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback: load events.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
    void onInterstitialFullAdLoad();

    void onInterstitialFullCached();

    void onInterstitialFullLoadFail(AdError adError);
}
