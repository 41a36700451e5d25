// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration:
// base of a custom network's init class; what it reports is logged under the tag "GMCustomAdapter".
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;

import java.util.Map;

public abstract class GMCustomAdapterConfiguration {
    public boolean initSuccess;

    public abstract String getAdapterSdkVersion();

    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, GMCustomInitConfig config, Map<String, Object> extra);

    public final void callInitSuccess() {
        initSuccess = true;
        Log.d("GMCustomAdapter", getClass().getSimpleName() + " callInitSuccess");
    }
}
