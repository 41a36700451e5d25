// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener: events of a rendered native ad.
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeExpressAdListener {
    void onAdClick();

    void onAdShow();

    void onRenderSuccess(float width, float height);
}
