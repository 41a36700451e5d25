// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter:
// base of a custom network's native adapter; each call* it reports is logged under the tag
// "GMCustomAdapter".
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

public abstract class GMCustomNativeAdapter {
    public abstract void load(Context context, GMAdSlotNative slot, GMCustomServiceConfig config);

    public void callLoadFail(GMCustomAdError error) {
        report("callLoadFail " + error);
    }

    public void report(String event) {
        Log.d("GMCustomAdapter", getClass().getSimpleName() + " " + event);
    }
}
