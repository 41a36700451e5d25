package unnamed;

import android.app.Activity;

/**
 * Loads a page-switch interstitial ahead of time, when the remote config turns preloading on and
 * its preloading interval has passed since the last preload.
 */
public class AdPreloader {
    public static final String TAG = "AdPreloader";
    public static volatile AdPreloader instance;

    public long lastPreloadTime;

    public static AdPreloader getInstance() {
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }
        return instance;
    }

    public void preload(Activity activity) {
        if (!AppPreferences.getInstance().isAdPreloadingEnabled(AdType.INTERSTITIALFULL)) {
            AdLogger.d(TAG, "preloading off");
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastPreloadTime < AppPreferences.getInstance().getAdPreloadingInterval(AdType.INTERSTITIALFULL)) {
            AdLogger.d(TAG, "preloading interval not passed");
            return;
        }
        lastPreloadTime = now;
        AdManager.getInstance().preloadInterstitial(activity, ConfigManager.getInstance().getAdConfig(AdType.INTERSTITIALFULL, ""));
    }
}
