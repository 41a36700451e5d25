/*
 * Tells the mediation layer how to start the Baidu ad network. It reports fixed adapter and
 * network version strings, and it initializes the Baidu SDK using the app id from the mediation
 * init config and the app name from resources.
 */
package com.my.app.sdk.ad.ads.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.my.app.R;

import java.util.Map;

import unnamed.AdLogger;

public class MyGMCustomAdapterConfiguration extends GMCustomAdapterConfiguration {

    public static final String TAG = "MyGMCustomAdapterConfig";

    @Override
    public String getAdapterSdkVersion() {
        return "1.0.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "9.22.0";
    }

    @Override
    public void initializeADN(Context context, GMCustomInitConfig gmCustomInitConfig, Map<String, Object> map) {
        AdLogger.d(TAG, "initializeADN");
        new BDAdConfig.Builder()
                .setAppsid(gmCustomInitConfig.getAppId())
                .setAppName(context.getString(R.string.app_name))
                .build(context)
                .init();
        // Success is reported as soon as init() returns, without waiting for any result from the
        // Baidu SDK.
        callInitSuccess();
    }
}
