// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter:
// base of a custom network's full-screen video adapter; each call* it reports is logged under the
// tag "GMCustomAdapter".
package com.bytedance.msdk.api.v2.ad.custom.fullvideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import java.util.Map;

public abstract class GMCustomFullVideoAdapter {
    public abstract void load(Context context, GMAdSlotFullVideo slot, GMCustomServiceConfig config);

    public abstract void showAd(Activity activity);

    public void receiveBidResult(boolean win, double price, int reason, Map<String, Object> extra) {
        report("receiveBidResult win:" + win + " price:" + price + " reason:" + reason);
    }

    /**
     * No bidding is configured here, so adapters load in the plain (non-bidding) mode 0.
     */
    public int getBiddingType() {
        return 0;
    }

    public void callLoadSuccess() {
        report("callLoadSuccess");
    }

    public void callLoadSuccess(double ecpm) {
        report("callLoadSuccess ecpm:" + ecpm);
    }

    public void callLoadFail(GMCustomAdError error) {
        report("callLoadFail " + error);
    }

    public void callFullVideoAdShow() {
        report("callFullVideoAdShow");
    }

    public void callFullVideoAdClick() {
        report("callFullVideoAdClick");
    }

    public void callFullVideoAdClosed() {
        report("callFullVideoAdClosed");
    }

    public void callFullVideoSkippedVideo() {
        report("callFullVideoSkippedVideo");
    }

    public void report(String event) {
        Log.d("GMCustomAdapter", getClass().getSimpleName() + " " + event);
    }
}
