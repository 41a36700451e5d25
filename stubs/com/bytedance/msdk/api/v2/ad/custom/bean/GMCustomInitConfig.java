// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig:
// what the mediation layer hands a custom network at init (the network's own app id).
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomInitConfig {
    public String appId;

    public GMCustomInitConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
