// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd: a
// loaded native express ad. render() builds its view (an "广告" label and a "×" that reports the
// dislike); the view reports the show once it is attached to a window, and a tap reports a click.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

public class GMNativeAd {
    public Context context;
    public String adUnitId;
    public GMAdSlotNative slot;
    public GMNativeExpressAdListener listener;
    public GMDislikeCallback dislikeCallback;
    public View expressView;

    public GMNativeAd(Context context, String adUnitId, GMAdSlotNative slot) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.slot = slot;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(GMDislikeCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }

    /**
     * Builds a fixed placeholder view with no ad content and always reports render success. The
     * SDK's render instead draws the ad that the network returned.
     */
    public void render() {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int width = slot.getWidth() > 0 ? slot.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = slot.getHeight() > 0 ? slot.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setPadding(24, 24, 24, 24);
        layout.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setPadding(24, 24, 24, 24);
        layout.addView(close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, "不感兴趣");
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        expressView = layout;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(slot.getWidth(), slot.getHeight());
                }
            }
        });
    }

    public View getExpressView() {
        return expressView;
    }
}
