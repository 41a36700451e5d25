// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.GMAdEcpmInfo: price and source of an ad.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    public String preEcpm;
    public String adNetworkRitId;
    public String adNetworkPlatformName;

    public GMAdEcpmInfo(String preEcpm, String adNetworkRitId, String adNetworkPlatformName) {
        this.preEcpm = preEcpm;
        this.adNetworkRitId = adNetworkRitId;
        this.adNetworkPlatformName = adNetworkPlatformName;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getAdNetworkPlatformName() {
        return adNetworkPlatformName;
    }
}
