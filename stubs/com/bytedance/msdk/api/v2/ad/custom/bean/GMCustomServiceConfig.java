// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig:
// what the mediation layer hands a custom adapter for one load (the network's own slot id).
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomServiceConfig {
    public String adnNetworkSlotId;

    public GMCustomServiceConfig(String adnNetworkSlotId) {
        this.adnNetworkSlotId = adnNetworkSlotId;
    }

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }
}
