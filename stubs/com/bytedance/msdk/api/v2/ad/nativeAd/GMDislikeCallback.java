// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.ad.nativeAd.GMDislikeCallback: the user closed the ad.
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMDislikeCallback {
    void onSelected(int position, String value);
}
