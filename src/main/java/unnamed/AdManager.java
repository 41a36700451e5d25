package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the app's ads. Each load/create call returns the ad at once, or null when the remote
 * config switches the ad type off, names no ad unit, or no activity can host the ad. An ad that was
 * loaded earlier for the same unit (preloaded, or loaded again by its caller) comes back ready,
 * with the new listener set and no load callbacks; any other comes back loading, and its load
 * callbacks arrive later through the main looper, after the call has returned.
 */
public class AdManager {
    public static final String TAG = "AdManager";
    public static volatile AdManager instance;

    public Application application;
    /**
     * Hosts the ads of callers that pass a context that is not an activity.
     */
    public WeakReference<Activity> host;
    public Map<String, InterstitialAd> interstitialAds = new HashMap<>();
    public Map<String, RewardAd> rewardedAds = new HashMap<>();
    public Map<String, NativeAd> nativeAds = new HashMap<>();

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        AdLogger.d(TAG, "init");
    }

    public void attach(Activity activity) {
        host = new WeakReference<>(activity);
    }

    public Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return host == null ? null : host.get();
    }

    public boolean canLoad(AdType adType, String adUnitId, Context context) {
        if (!AppPreferences.getInstance().isAdEnabled(adType)) {
            AdLogger.d(TAG, adType.getName() + " is off");
            return false;
        }
        if (KeyFilter.isEmpty(adUnitId)) {
            AdLogger.d(TAG, adType.getName() + " has no ad unit");
            return false;
        }
        if (context == null) {
            AdLogger.d(TAG, adType.getName() + " has no activity to show in");
            return false;
        }
        return true;
    }

    public RewardedAd loadRewardedAd(Context context, String adUnitId, AdCallback callback) {
        Activity activity = getActivity(context);
        if (!canLoad(AdType.REWARDED_VIDEO, adUnitId, activity)) {
            return null;
        }
        RewardAd ad = rewardedAds.get(adUnitId);
        if (ad != null && ad.isReady()) {
            ad.setCallback(callback);
            return ad;
        }
        ad = new RewardAd(activity, adUnitId, callback);
        rewardedAds.put(adUnitId, ad);
        ad.load(activity);
        return ad;
    }

    public RewardedAd loadRewardedVideo(Context context, String adUnitId, AdCallback callback) {
        return loadRewardedAd(context, adUnitId, callback);
    }

    public InterstitialAd createInterstitialAd(Context context, String adUnitId, InterstitialAdListener listener) {
        Activity activity = getActivity(context);
        if (!canLoad(AdType.INTERSTITIALFULL, adUnitId, activity)) {
            return null;
        }
        InterstitialAd ad = interstitialAds.get(adUnitId);
        if (ad != null && ad.isReady()) {
            // A preloaded ad is handed out once.
            interstitialAds.remove(adUnitId);
            ad.setListener(listener);
            return ad;
        }
        return new InterstitialFullVideoAd(activity, adUnitId, listener);
    }

    /**
     * Loads an interstitial without a listener and keeps it for the next create/load call of its
     * unit; nothing happens while a kept one is still there.
     */
    public void preloadInterstitial(Activity activity, String adUnitId) {
        if (!canLoad(AdType.INTERSTITIALFULL, adUnitId, activity) || interstitialAds.containsKey(adUnitId)) {
            return;
        }
        interstitialAds.put(adUnitId, new InterstitialFullVideoAd(activity, adUnitId, null));
    }

    public InterstitialAd loadInterstitialAd(Context context, String adUnitId, InterstitialAdListener listener) {
        return createInterstitialAd(context, adUnitId, listener);
    }

    public InterstitialAd loadInterstitialAd(Context context, String adUnitId, final InterstitialListener listener) {
        return createInterstitialAd(context, adUnitId, new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailed() {
                listener.onAdFailed();
            }
        });
    }

    public InterstitialAd loadInterstitialAd(Context context, String adUnitId, final AdStatusListener listener) {
        return createInterstitialAd(context, adUnitId, new InterstitialAdListener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailed() {
                listener.onAdFailed();
            }
        });
    }

    public InterstitialAd loadInterstitial(Context context, String adUnitId, final AdCallback callback) {
        return createInterstitialAd(context, adUnitId, new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                callback.loaded();
            }

            @Override
            public void onCached() {
                callback.cached();
            }

            @Override
            public void onLoadFail() {
                callback.failed();
            }

            @Override
            public void onClose() {
                callback.closed();
            }
        });
    }

    public InterstitialAd loadInterstitial(Context context, String adUnitId, final AdListener listener) {
        return createInterstitialAd(context, adUnitId, new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onCached() {
                listener.onAdCached();
            }
        });
    }

    /**
     * Loads an interstitial and shows it once loaded (or at once, if one is ready).
     */
    public void showInterstitialAd(final Activity activity) {
        final InterstitialAd[] holder = new InterstitialAd[1];
        holder[0] = createInterstitialAd(activity, ConfigManager.getInstance().getAdConfig(AdType.INTERSTITIALFULL, ""), new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                holder[0].show(activity);
            }
        });
        if (holder[0] != null && holder[0].isReady()) {
            holder[0].show(activity);
        }
    }

    /**
     * A rendered ad kept for the unit is handed out (and, with preloading on, the next one starts
     * loading); otherwise the ad being loaded for the unit is returned and kept, so a later call
     * finds it rendered.
     */
    public NativeAd loadNativeAd(Context context, String adUnitId, int width, int height, NativeAdListener listener) {
        if (!canLoad(AdType.NATIVE, adUnitId, context)) {
            return null;
        }
        NativeAd ad = nativeAds.get(adUnitId);
        if (ad != null && ad.isReady() && ad.isRenderAvailable()) {
            nativeAds.remove(adUnitId);
            ad.setAdListener(listener);
            if (AppPreferences.getInstance().isAdPreloadingEnabled(AdType.NATIVE)) {
                NativeAd next = new NativeAd(context, adUnitId, width, height, null);
                nativeAds.put(adUnitId, next);
                next.load();
            }
            return ad;
        }
        if (ad == null) {
            ad = new NativeAd(context, adUnitId, width, height, listener);
            nativeAds.put(adUnitId, ad);
            ad.load();
        } else {
            ad.setAdListener(listener);
        }
        return ad;
    }
}
