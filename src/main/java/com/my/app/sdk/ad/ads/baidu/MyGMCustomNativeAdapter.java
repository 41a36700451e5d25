/*
 * Loads Baidu express native ads for the mediation framework's native adapter, sized to the slot's
 * width and height. The first response returned is kept in expressResponse. No-fill and failures
 * are both reported to the mediation layer as load failures carrying the SDK's code and message.
 */
package com.my.app.sdk.ad.ads.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.List;

import unnamed.KeyFilter;

public class MyGMCustomNativeAdapter extends GMCustomNativeAdapter {

    public ExpressResponse expressResponse;

    @Override
    public void load(Context context, GMAdSlotNative gmAdSlotNative, GMCustomServiceConfig gmCustomServiceConfig) {
        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        // Width and height come straight from the mediation slot and are passed unchanged into the
        // Baidu request.
        int width  = gmAdSlotNative.getWidth();
        int height = gmAdSlotNative.getHeight();
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context, adnNetworkSlotId);

        baiduNativeManager.loadExpressAd(new RequestParameters.Builder()
                        .setWidth(width)
                        .setHeight(height)
                        .build(),
                new BaiduNativeManager.ExpressAdListener() {

                    @Override
                    public void onNativeLoad(List<ExpressResponse> list) {
                        // Only the first response is kept and any others are ignored; a null or
                        // empty list leaves expressResponse unchanged and reports nothing.
                        if (list != null && list.size() > 0) {
                            expressResponse = list.get(0);
                            // The result of this check is discarded, and no load success is
                            // reported to the mediation layer; no fill and failures are.
                            KeyFilter.isEmpty(expressResponse.getECPMLevel());
                        }
                    }

                    @Override
                    public void onNoAd(int i, String s) {
                        // No fill and a failed load (onNativeFail) are reported the same way,
                        // passing through the SDK's code and message.
                        callLoadFail(new GMCustomAdError(i, s));
                    }

                    @Override
                    public void onVideoDownloadSuccess() {

                    }

                    @Override
                    public void onLpClosed() {

                    }

                    @Override
                    public void onNativeFail(int i, String s) {
                        callLoadFail(new GMCustomAdError(i, s));
                    }

                    @Override
                    public void onVideoDownloadFailed() {

                    }
                });
    }
}
