/*
 * Loads a GroMore full-screen ad and shows it as a rewarded video. Load, cache, failure and close
 * are forwarded to an AdCallback, and each ad event goes to AdEventReporter along with the current
 * extras. Every load builds a fresh GMInterstitialFullAd, attaches the event listener, then
 * requests a slot that carries the reward. show proceeds only when isReady holds. It clears the
 * reward flag first, so only onRewardVerify can set it for that showing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import java.util.HashMap;
import java.util.Map;

/**
 * Rewarded video over GroMore's full-screen ad (the kind InterstitialFullVideoAd shows): its slot
 * carries a reward, which the ad reports through onRewardVerify once the video is watched to the
 * end. Like InterstitialFullVideoAd, the callback is released after close and after a load
 * failure, so a reused instance needs setCallback first.
 */
public class RewardAd implements RewardedAd {
    public static final String TAG = "RewardAd";
    public static final String AD_TYPE = "rewarded_video";
    public static final String REWARD_NAME = "金币";
    public static final int ORIENTATION_PORTRAIT = 1;

    /**
     * load replaces this when it is given an Activity; show(Context) uses a passed Activity for
     * that one showing only.
     */
    public Activity activity;
    public String groupAdUnitId;
    public AdCallback callback;
    public GMInterstitialFullAd fullAd;
    /**
     * Set by onRewardVerify and reset by each show that proceeds; isRewarded and isRewardEarned
     * both read it.
     */
    public boolean rewarded;
    /**
     * Merged into every report after the fixed keys, so an extra with the same key, such as
     * category, overrides them.
     */
    public Map<String, Object> extras = new HashMap<>();

    public RewardAd(Activity activity, String groupAdUnitId, AdCallback callback) {
        this.activity = activity;
        this.groupAdUnitId = groupAdUnitId;
        this.callback = callback;
    }

    @Override
    public void load(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        AdLogger.d(TAG, "load " + groupAdUnitId);
        report("ad_load", null);
        // Each load makes a new ad object, so isReady and show from then on refer only to the
        // latest one.
        fullAd = new GMInterstitialFullAd(activity, groupAdUnitId);
        fullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            @Override
            public void onAdLeftApplication() {
                report("ad_left_application", null);
            }

            @Override
            public void onAdOpened() {
                report("ad_opened", null);
            }

            @Override
            public void onInterstitialFullClick() {
                report("ad_click", null);
            }

            @Override
            public void onInterstitialFullClosed() {
                report("ad_close", null);
                // The callback is cleared before closed() runs, so a setCallback made inside
                // closed() is kept rather than wiped.
                AdCallback closedCallback = callback;
                callback = null;
                if (closedCallback != null) {
                    closedCallback.closed();
                }
            }

            @Override
            public void onInterstitialFullShow() {
                report("ad_show", null);
                // Besides the general report, a showing is also counted in AdStatsTracker under
                // the type reward.
                AdStatsTracker.getInstance().trackAdEvent("ad_show", groupAdUnitId, "reward", null);
            }

            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
                rewarded = true;
                report("ad_reward", null);
            }

            @Override
            public void onSkippedVideo() {
                report("ad_skip", null);
            }

            @Override
            public void onVideoComplete() {
                report("ad_video_complete", null);
            }

            @Override
            public void onVideoError() {
                report("ad_video_error", null);
            }

            @Override
            public void onInterstitialFullShowFail(@NonNull AdError adError) {
                report("ad_show_fail", adError);
            }
        });
        // The slot asks for a reward of amount 1 named REWARD_NAME, in portrait; the reward comes
        // back through onRewardVerify.
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setRewardName(REWARD_NAME)
                .setRewardAmount(1)
                .setOrientation(ORIENTATION_PORTRAIT)
                .build();
        // Each result reads the callback field when it arrives, so a callback set after load was
        // called is still told.
        fullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                report("ad_load_succ", null);
                if (callback != null) {
                    callback.loaded();
                }
            }

            @Override
            public void onInterstitialFullCached() {
                report("ad_cache", null);
                if (callback != null) {
                    callback.cached();
                }
            }

            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                AdLogger.d(TAG, "load fail " + adError.code + " " + adError.message);
                report("ad_load_fail", adError);
                // Same order as on close: clear first, then notify, so a callback set during
                // failed() survives.
                AdCallback failedCallback = callback;
                callback = null;
                if (failedCallback != null) {
                    failedCallback.failed();
                }
            }
        });
    }

    public void report(String category, AdError adError) {
        // When reporting is off, nothing is built, so an event costs only this check.
        if (!AdEventReporter.getInstance().isEnabled()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("category", category);
        params.put("ad_type", AD_TYPE);
        // The unit id key is left out when KeyFilter.isEmpty says the id is empty.
        if (!KeyFilter.isEmpty(groupAdUnitId)) {
            params.put("group_ad_unit_id", groupAdUnitId);
        }
        // Only the failure events (ad_load_fail, ad_show_fail) pass an error, which adds its
        // message and code.
        if (adError != null) {
            params.put("ad_error_message", adError.message);
            params.put("ad_error_code", adError.code);
        }
        params.putAll(extras);
        AdEventReporter.getInstance().report(params);
    }

    @Override
    public boolean isReady() {
        // False before any load; after that, it is whatever GroMore reports for the last loaded
        // ad.
        return fullAd != null && fullAd.isReady();
    }

    @Override
    public boolean isRewarded() {
        return rewarded;
    }

    /**
     * Answers from the same flag as isRewarded.
     */
    @Override
    public boolean isRewardEarned() {
        return isRewarded();
    }

    @Override
    public void show(Context context) {
        // Showing before the ad is ready is dropped with only a log line; no report is sent and
        // the callback is not told.
        if (!isReady()) {
            AdLogger.d(TAG, "show ignored: not ready");
            return;
        }
        // A new showing starts without a reward; the ad reports it when the video ends.
        rewarded = false;
        // A passed Activity is used for this showing only; any other Context falls back to the
        // stored activity.
        fullAd.showAd(context instanceof Activity ? (Activity) context : activity);
    }

    @Override
    public void show(Map<String, Object> extras) {
        setExtras(extras);
        // Shows on the stored activity: the one from the constructor or from the last load that
        // was given an Activity.
        show(activity);
    }

    @Override
    public void setExtras(Map<String, Object> extras) {
        // Replaces rather than merges: earlier extras are cleared, and null leaves none.
        this.extras.clear();
        if (extras != null) {
            this.extras.putAll(extras);
        }
    }

    @Override
    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }
}
