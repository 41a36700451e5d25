// Stand-in for GroMore (ByteDance mediation SDK) Baidu slot options (GMAdSlotBaiduOption); none are set by the app.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBaiduOption {
    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
