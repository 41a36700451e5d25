// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial: handed to custom interstitial adapters.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitial {
}
