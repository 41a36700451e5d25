// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo: handed to custom full-video adapters.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotFullVideo {
}
