// Stand-in for GroMore (ByteDance mediation SDK) GDT slot options (GMAdSlotGDTOption); none are set by the app.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotGDTOption {
    public static class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
