// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.GMMediationAdSdk: SDK start and config state.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

public class GMMediationAdSdk {
    public static Context context;
    public static GMAdConfig config;

    /**
     * No remote mediation config is fetched here: the config counts as loaded once the SDK has
     * been initialized.
     */
    public static void initialize(Context context, GMAdConfig config) {
        GMMediationAdSdk.context = context.getApplicationContext();
        GMMediationAdSdk.config = config;
        Log.d("GMMediationAdSdk", "initialize appId:" + config.appId + " appName:" + config.appName);
    }

    public static boolean configLoadSuccess() {
        return config != null;
    }
}
