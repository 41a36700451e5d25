// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.GMAdConfig: the app's SDK settings.
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    public String appId;
    public String appName;

    /**
     * Only app id and name are kept; GroMore's builder takes more settings.
     */
    public static class Builder {
        public GMAdConfig config = new GMAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public GMAdConfig build() {
            return config;
        }
    }
}
