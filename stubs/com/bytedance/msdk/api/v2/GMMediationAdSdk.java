// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.GMMediationAdSdk: SDK start and config state.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    public static Context context;
    public static GMAdConfig config;
    public static List<GMSettingConfigCallback> configCallbacks = new ArrayList<>();

    /**
     * No remote mediation config is fetched here: the config counts as loaded once the SDK has
     * been initialized.
     */
    public static void initialize(Context context, GMAdConfig config) {
        GMMediationAdSdk.context = context.getApplicationContext();
        GMMediationAdSdk.config = config;
        Log.d("GMMediationAdSdk", "initialize appId:" + config.appId + " appName:" + config.appName);
        for (GMSettingConfigCallback callback : new ArrayList<>(configCallbacks)) {
            callback.configLoad();
        }
    }

    /**
     * The callback hears configLoad once the config has loaded, until it is unregistered.
     */
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        configCallbacks.add(callback);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        configCallbacks.remove(callback);
    }

    public static boolean configLoadSuccess() {
        return config != null;
    }
}
