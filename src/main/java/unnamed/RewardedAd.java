package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * A rewarded video handed out by AdManager; RewardAd is the implementation.
 */
public interface RewardedAd extends AdInstance {
    boolean isReady();

    /**
     * True once the video shown last was watched to its reward.
     */
    boolean isRewarded();

    boolean isRewardEarned();

    void show(Context context);

    /**
     * Sets the extras, then shows on the activity the ad was loaded with.
     */
    void show(Map<String, Object> extras);

    void setExtras(Map<String, Object> extras);

    void setCallback(AdCallback callback);

    void load(Context context);
}
