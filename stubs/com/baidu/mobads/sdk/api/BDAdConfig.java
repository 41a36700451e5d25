// Stand-in for Baidu Mobads SDK (百青藤) com.baidu.mobads.sdk.api.BDAdConfig: the network's app settings.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.Log;

public class BDAdConfig {
    public static BDAdConfig current;

    public Context context;
    public String appsid;
    public String appName;

    /**
     * Here init() only stores current and logs; the Baidu SDK's init() starts the SDK.
     */
    public void init() {
        current = this;
        Log.d("BDAdConfig", "init appsid:" + appsid + " appName:" + appName);
    }

    public static class Builder {
        public BDAdConfig config = new BDAdConfig();

        public Builder setAppsid(String appsid) {
            config.appsid = appsid;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public BDAdConfig build(Context context) {
            config.context = context;
            return config;
        }
    }
}
