/*
 * Loads one GroMore native express ad and renders it. load builds a slot of the given width and
 * height and keeps the first ad it gets back. It then installs click, show, render and dislike
 * listeners and calls render(). isReady turns true once an ad is stored, and isRenderAvailable
 * once a render succeeds. Each stage sends an event through report, which adds the unit id, any
 * AdError and the caller's extras.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native express ad over GroMore: ready once loaded, its render view available once rendered.
 */
public class NativeAd implements AdInstance {
    public static final String TAG = "NativeAd";
    public static final String AD_TYPE = "native";

    public Context context;
    public String groupAdUnitId;
    public int width;
    public int height;
    public NativeAdListener listener;
    public GMNativeAd gmNativeAd;
    /**
     * Set true in onRenderSuccess; isRenderAvailable returns it.
     */
    public boolean rendered;
    /**
     * Merged into every event last, so a key here replaces a built-in one of the same name, such
     * as category.
     */
    public Map<String, Object> extraParams = new HashMap<>();

    public NativeAd(Context context, String groupAdUnitId, int width, int height, NativeAdListener listener) {
        this.context = context;
        this.groupAdUnitId = groupAdUnitId;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    public void load() {
        AdLogger.d(TAG, "load " + groupAdUnitId);
        report("ad_load", null);
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder().setImageAdSize(width, height).build();
        new GMUnifiedNativeAd(context, groupAdUnitId).loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // A null or empty list counts as a failed load; it is reported with no AdError, so
                // it has no error fields.
                if (ads == null || ads.isEmpty()) {
                    report("ad_load_fail", null);
                    return;
                }
                report("ad_load_succ", null);
                // Only the first ad is kept; any others in the list are dropped.
                gmNativeAd = ads.get(0);
                // Installed before render() below, so the render callback finds this listener in
                // place.
                gmNativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {
                        report("ad_click", null);
                    }

                    @Override
                    public void onAdShow() {
                        // The listener runs first, so extras it sets go with the show event.
                        if (listener != null) {
                            listener.onAdShow();
                        }
                        report("ad_show", null);
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        // These width and height are the callback's parameters, which hide the
                        // fields, so the listener gets the rendered size and not the size that was
                        // asked for.
                        rendered = true;
                        if (listener != null) {
                            listener.onRenderSuccess(gmNativeAd.getExpressView(), width, height);
                        }
                    }
                });
                gmNativeAd.setDislikeCallback(new GMDislikeCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // A dislike sends ad_close before the listener hears onSelected.
                        report("ad_close", null);
                        if (listener != null) {
                            listener.onSelected();
                        }
                    }
                });
                gmNativeAd.render();
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                AdLogger.d(TAG, "load fail " + adError.code + " " + adError.message);
                report("ad_load_fail", adError);
            }
        });
    }

    public void report(String category, AdError adError) {
        // While the reporter is off, no parameter map is built at all.
        if (!AdEventReporter.getInstance().isEnabled()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("category", category);
        params.put("ad_type", AD_TYPE);
        // group_ad_unit_id is left out when KeyFilter.isEmpty judges the id empty.
        if (!KeyFilter.isEmpty(groupAdUnitId)) {
            params.put("group_ad_unit_id", groupAdUnitId);
        }
        if (adError != null) {
            params.put("ad_error_message", adError.message);
            params.put("ad_error_code", adError.code);
        }
        params.putAll(extraParams);
        AdEventReporter.getInstance().report(params);
    }

    public boolean isReady() {
        // Ready as soon as an ad is stored, even before it has rendered.
        return gmNativeAd != null;
    }

    public void setExtraParams(Map<String, Object> params) {
        // Replaces the extras rather than merging them; null leaves them empty.
        extraParams.clear();
        if (params != null) {
            extraParams.putAll(params);
        }
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public View getRenderView() {
        return gmNativeAd == null ? null : gmNativeAd.getExpressView();
    }

    public boolean isRenderAvailable() {
        return rendered;
    }
}
