// Stand-in for Baidu Mobads SDK (百青藤) com.baidu.mobads.sdk.api.BaiduNativeManager: loads native
// express ads. No network is asked: a place id gets one ad at once (no place id: no fill), posted
// to the main looper.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    public Context context;
    public String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void loadExpressAd(RequestParameters parameters, final ExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adPlaceId == null || adPlaceId.isEmpty()) {
                    listener.onNoAd(-1, "ad place id is empty");
                    return;
                }
                List<ExpressResponse> list = Collections.singletonList(new ExpressResponse() {
                    // No bidding runs here, so there is no price level.
                    @Override
                    public String getECPMLevel() {
                        return "";
                    }
                });
                listener.onNativeLoad(list);
            }
        });
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onLpClosed();

        void onNativeFail(int code, String message);

        void onVideoDownloadFailed();
    }
}
