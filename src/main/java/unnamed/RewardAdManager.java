/*
 * Lazily creates one shared manager with double-checked locking on the volatile field. It asks
 * AdManager for a rewarded video using the REWARDED_VIDEO config. The video is shown when the load
 * reports success, or at once if the returned ad is already ready.
 */
package unnamed;

import android.app.Activity;

/**
 * Shows a rewarded video between dialogs (DialogManager's pacing); no reward is claimed for it.
 */
public class RewardAdManager {
    public static volatile RewardAdManager instance;

    public static RewardAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardAdManager.class) {
                if (instance == null) {
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }

    public void showRewardAd(final Activity activity) {
        // A one-element array lets the anonymous callback reach the ad that the same call returns.
        final RewardedAd[] holder = new RewardedAd[1];
        holder[0] = AdManager.getInstance().loadRewardedAd(activity, ConfigManager.getInstance().getAdConfig(AdType.REWARDED_VIDEO, ""), new AdCallback() {
            @Override
            public void onLoaded() {
                holder[0].show(activity);
            }
        });
        if (holder[0] != null && holder[0].isReady()) {
            holder[0].show(activity);
        }
    }
}
