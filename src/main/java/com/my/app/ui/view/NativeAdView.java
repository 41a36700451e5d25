/*
 * Hosts one native ad in an inflated layout, with a Lottie animation behind it and a close button.
 * Construction reads an optional adSource attribute, then compares the time since the last
 * recorded native ad show with the configured interval, and either loads an ad or hides the view.
 * Loading is posted to the container, asks AdManager for an ad on the unit ID configured for the
 * source, and, if the ad is ready and renderable, moves its render view into the container,
 * records the show time and makes the view visible. A second post then sizes the container and
 * animation to the rendered height.
 */
package com.my.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.msdk.api.UIUtils;
import com.my.app.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdLogger;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.AppPreferences;
import unnamed.ConfigManager;
import unnamed.NativeAd;
import unnamed.NativeAdListener;
import unnamed.ScreenUtils;

public class NativeAdView extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = "NativeAdView";

    /**
     * Ad returned by the latest loadAd run, replaced on each load; the onAdShow callback reads it
     * to attach the target extra.
     */
    public NativeAd nativeAd;

    public Context               context;
    public LottieAnimationView   lottieView;
    public RelativeLayout        adContainer;
    public ImageView             closeView;
    /**
     * Read from the adSource XML attribute. It is used as the "target" extra on every loaded ad
     * and as the source for reload, whatever source loadAd was given.
     */
    public String                adSource;


    public NativeAdView(Context context) {
        super(context);
        init(context, null);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public RelativeLayout getRelativeLayoutAd() {
        return adContainer;
    }

    /**
     * Only the close button is wired to this listener; tapping it hides the whole view, ad
     * included.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_close) {
            setVisibility(GONE);
        }
    }

    /**
     * Called from every constructor, so inflation, view lookup and a possible ad load all start as
     * soon as the view is created, whether from code or XML.
     */
    public final void init(final Context context, AttributeSet attrs) {
        this.context = context;

        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below must come after it.
        inflate(context, R.layout.view_native_ad, this);
        adContainer = findViewById(R.id.rl_ad);
        lottieView = findViewById(R.id.lottie_view);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        if (attrs != null) {
            // Only the ad source attribute is read; with no attrs,
            // adSource stays null and is passed on as is.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NativeAdView);
            adSource = typedArray.getString(R.styleable.NativeAdView_adSource);
            typedArray.recycle();
        }
        // Only load a new ad once the configured interval since the last shown one has passed
        int showInterval = AppPreferences.getInstance().getAdShowInterval(AdType.NATIVE);
        long lastTime = AppPreferences.getInstance().getAdLatestShowTime(AdType.NATIVE);
        // Elapsed time since the last recorded show, on the same clock as the stored value.
        // Example: last show at 1,000 and now 31,000 gives 30,000, which loads with an interval of
        // 20,000 and hides the view with 40,000.
        long time = System.currentTimeMillis() - lastTime;
        AdLogger.d(TAG, "time:" + time + " adShowIntervals:" + showInterval);
        // Strictly greater, so an elapsed time equal to the interval still hides the view.
        if (time > showInterval) {
            loadAd(adSource);
        } else {
            setVisibility(GONE);
            AdLogger.d(TAG, "未到间隔时间");
        }
    }

    /**
     * Starts a new load with the XML source, skipping the interval check that init does.
     */
    public void reload() {
        loadAd(adSource);
    }

    /**
     * The work is posted to the container's message queue, so it runs later on the UI thread
     * rather than inside the caller.
     */
    public void loadAd(String source) {
        getRelativeLayoutAd().post(new Runnable() {
            @Override
            public void run() {
                // Ad width is the screen width minus 20dp; for example, 1080px at density 3 gives
                // 1080 - 60 = 1020px. Height 0 is passed to the loader.
                int width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20.0F);
                AdLogger.d(TAG, "load width:" + width + " height:" + 0);
                // Hidden up front so nothing shows until a new ad has actually been placed.
                setVisibility(GONE);
                NativeAdListener adListener = new NativeAdListener() {
                    @Override
                    public void onRenderSuccess(View adView, float width, float height) {

                    }

                    @Override
                    public void onSelected() {
                        AdLogger.d(TAG, "onSelected");
                        setVisibility(GONE);
                    }

                    @Override
                    public void onAdShow() {
                        Map<String, Object> extMap = new HashMap<>();
                        extMap.put("target", adSource);
                        nativeAd.setExtraParams(extMap);
                    }
                };
                // The unit ID is looked up per source, so the source argument picks which unit is
                // requested.
                nativeAd = AdManager.getInstance().loadNativeAd(context, ConfigManager.getInstance().getAdUnitId(AdType.NATIVE, source), width, 0, adListener);
                setVisibility(GONE);
                if (nativeAd != null) {
                    AdLogger.d(TAG, "nativeAd not null");
                    // Only an ad that is ready at this moment is shown; a not-ready ad is only
                    // logged and the view stays hidden, with no retry in this method.
                    if (nativeAd.isReady()) {
                        AdLogger.d(TAG, "nativeAd isReady");
                        Map<String, Object> extMap = new HashMap<>();
                        extMap.put("target", adSource);
                        nativeAd.setExtraParams(extMap);
                        nativeAd.setAdListener(adListener);
                        View renderView = nativeAd.getRenderView();
                        if (renderView != null && nativeAd.isRenderAvailable()) {
                            // The render view is detached from any earlier parent first, because
                            // addView throws if the child already has one, and earlier ads are
                            // cleared from the container.
                            UIUtils.removeFromParent(renderView);
                            adContainer.removeAllViews();
                            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            adContainer.addView(renderView, layoutParams);
                            // The show time is recorded only once an ad is placed, so failed loads
                            // do not restart the interval.
                            AppPreferences.getInstance().setAdLatestShowTime(AdType.NATIVE, System.currentTimeMillis());
                            setVisibility(VISIBLE);
                            // Size the container and the animation behind it to the rendered ad once it is laid out
                            renderView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Read inside a second post because the height is 0 until the
                                    // render view has been measured and laid out.
                                    final int height = renderView.getHeight();
                                    ViewGroup.LayoutParams containerParams = adContainer.getLayoutParams();
                                    containerParams.height = height;
                                    adContainer.setLayoutParams(containerParams);

                                    ViewGroup.LayoutParams lottieParams = lottieView.getLayoutParams();
                                    // The animation is 12dp taller than the ad; for example, a
                                    // 300px ad at density 3 gives 336px.
                                    lottieParams.height = height + UIUtils.dip2px(context, 12);
                                    lottieView.setLayoutParams(lottieParams);
                                }
                            });
                        } else {
                            AdLogger.d(TAG, "getRenderView not Available");
                        }
                    } else {

                        AdLogger.d(TAG, "nativeAd !isReady");
                    }
                } else {
                    AdLogger.d(TAG, "nativeAd null");
                }
            }
        });
    }
}
