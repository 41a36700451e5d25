/*
 * Loads and shows an interstitial full-screen video ad through the bytedance mediation SDK, and
 * reports each stage of its lifecycle as an event. The constructor starts loading right away if
 * the mediation config is ready; otherwise the config callback starts loading when the config
 * arrives. loadAd builds the slot and attaches the show listener and the load callback. Those
 * callbacks write the winning network's data into preEcpm, childAdUnitId and adPlatform, which
 * buildParams reads for every later event together with extraParams. The callback object is
 * dropped after a close or a load failure, so reuse needs setListener. show works only after
 * loadAd has created the ad and only with an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import java.util.HashMap;
import java.util.Map;

/**
 * 插屏全屏视频广告实现类
 *
 */
public class InterstitialFullVideoAd implements InterstitialAd {

    public static final String LOG_TAG = "InterstitialFull_VideoAdImpl";
    /**
     * 广告类型
     */
    public static final String AD_TYPE = "interstitial_full";

    /**
     * 奖励名称
     */
    public static final String REWARD_NAME = "金币";

    /**
     * 竖屏
     */
    public static final int ORIENTATION_PORTRAIT = 1;

    /**
     * 上下文
     */
    public Context context;

    /**
     * 聚合广告位ID
     */
    public String groupAdUnitId;

    /**
     * 回调
     */
    public InterstitialAdCallback listener;

    /**
     * 广告
     */
    public GMInterstitialFullAd interstitialFullAd;

    /**
     * 配置回调
     */
    public GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            AdLogger.d(LOG_TAG, "配置加载成功");
            // Removes this callback before loading, so a later config notification does not start
            // another load for the same instance.
            GMMediationAdSdk.unregisterConfigCallback(this);
            loadAd();
        }
    };

    /**
     * 子广告位ID
     */
    public String childAdUnitId;

    /**
     * 预置Ecpm
     */
    public String preEcpm;

    /**
     * 广告平台
     */
    public String adPlatform;

    /**
     * 额外参数
     */
    public Map<String, Object> extraParams = new HashMap<>();

    /**
     * 构造函数
     *
     * @param context       上下文
     * @param groupAdUnitId 聚合广告位ID
     * @param listener      回调
     */
    public InterstitialFullVideoAd(Context context, String groupAdUnitId, InterstitialAdCallback listener) {
        // This context must be an Activity, because loadAd and show cast it to one.
        this.context = context;
        this.groupAdUnitId = groupAdUnitId;
        this.listener = listener;

        // Loads right away when the mediation config is ready; otherwise the config callback
        // loads once the config has arrived.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * 设置额外的参数
     *
     * @param params 参数
     */
    @Override
    public void setExtraParams(Map<String, Object> params) {
        // Replaces the extras instead of merging them; a null map simply leaves them empty.
        extraParams.clear();
        if (params != null) {
            extraParams.putAll(params);
        }
    }

    /**
     * 加载插屏全屏视频广告
     */
    public final void loadAd() {
        AdLogger.d(LOG_TAG, "loadAd");

        // This event is built before the fields below are reset, so on a reload the ad_load event
        // still carries the previous load's child unit, eCPM and platform.
        if (AdEventReporter.getInstance().isEnabled()) {
            Map<String, Object> params = buildParams("ad_load");
            AdEventReporter.getInstance().report(params);
        }

        // Clears the previous ad's network data so that events from this load carry none of it
        // until a load or show callback fills it in again.
        preEcpm = null;
        childAdUnitId = null;
        adPlatform = null;

        // Stays null when there is no user info; when user info exists but has no accountCode, the
        // default user id is used instead.
        String accountId = null;
        if (AppPreferences.getInstance().getUserInfo() != null) {
            accountId = AppPreferences.getInstance().getUserInfo().accountCode;
            if (accountId == null) {
                accountId = AppPreferences.getInstance().getDefaultUserId();
            }
        }
        // Each call creates a new ad object and replaces the old one, so isReady and show always
        // refer to the latest load.
        interstitialFullAd = new GMInterstitialFullAd((Activity) context, groupAdUnitId);
        // The image size is the full screen size, playback is at full volume, the reward is 1 of
        // REWARD_NAME, and the orientation is portrait.
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                //设置 百度 的参数
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                //设置 优量汇 的参数
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                //图片的宽高
                .setImageAdSize(UIUtils.getScreenWidth(context), UIUtils.getScreenHeight(context))
                //播放时的音量
                .setVolume(1.0f)
                //用户ID
                .setUserID(accountId)
                // 设置自定义的透传信息
                .setCustomData(new HashMap<>())
                .setRewardName(REWARD_NAME)
                .setRewardAmount(1)
                //设置方向
                .setOrientation(ORIENTATION_PORTRAIT)
                .setBidNotify(true)
                .build();
        // Each event below is reported when the reporter is enabled. Only click, close, show, skip
        // and show failure are passed on to the callback object.
        interstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            @Override
            public void onAdLeftApplication() {
                AdLogger.d(LOG_TAG, "onAdLeftApplication");
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = buildParams("ad_left_application");
                    AdEventReporter.getInstance().report(params);
                }
            }

            @Override
            public void onAdOpened() {
                AdLogger.d(LOG_TAG, "onAdOpened");
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = buildParams("ad_opened");
                    AdEventReporter.getInstance().report(params);
                }
            }

            @Override
            public void onInterstitialFullClick() {
                AdLogger.d(LOG_TAG, "onInterstitialFullClick");
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = buildParams("ad_click");
                    AdEventReporter.getInstance().report(params);
                }
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onInterstitialFullClosed() {
                AdLogger.d(LOG_TAG, "onInterstitialFullClosed");
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = buildParams("ad_close");
                    AdEventReporter.getInstance().report(params);
                }
                // The callback object hears about the close once and is then dropped, so events
                // after the close reach no callback until setListener installs a new one.
                if (listener != null) {
                    listener.onClose();
                    listener = null;
                }
            }

            @Override
            public void onInterstitialFullShow() {
                AdLogger.d(LOG_TAG, "onInterstitialFullShow");

                // Uses the eCPM data of the ad actually shown, not the best one picked at load
                // time, and stores it before buildParams so the ad_show event names the network
                // that served.
                GMAdEcpmInfo adEcpmInfo = interstitialFullAd.getShowEcpm();
                if (adEcpmInfo != null) {
                    preEcpm = adEcpmInfo.getPreEcpm();
                    childAdUnitId = adEcpmInfo.getAdNetworkRitId();
                    adPlatform = adEcpmInfo.getAdNetworkPlatformName();
                }

                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = buildParams("ad_show");
                    AdEventReporter.getInstance().report(params);
                }
                if (listener != null) {
                    listener.onShow();
                }
                // preEcpm is null here if neither the show nor the load returned eCPM data.
                AdStatsTracker.getInstance().trackAdEvent("ad_show", "", "insert", preEcpm);
            }

            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {

                // Reward verification, video completion and video errors are only reported; the
                // callback object is not told about them.
                AdLogger.d(LOG_TAG, "onRewardVerify");

                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = buildParams("ad_reward");
                    AdEventReporter.getInstance().report(params);
                }
            }

            @Override
            public void onSkippedVideo() {
                AdLogger.d(LOG_TAG, "onSkippedVideo");

                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = buildParams("ad_skip");
                    AdEventReporter.getInstance().report(params);
                }

                if (listener != null) {
                    listener.onSkip();
                }
            }

            @Override
            public void onVideoComplete() {
                AdLogger.d(LOG_TAG, "onVideoComplete");

                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = buildParams("ad_video_complete");
                    AdEventReporter.getInstance().report(params);
                }
            }

            @Override
            public void onVideoError() {
                AdLogger.d(LOG_TAG, "onVideoError");
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = buildParams("ad_video_error");
                    AdEventReporter.getInstance().report(params);
                }
            }

            /**
             * 在展示广告失败时回调。
             * @param adError 错误信息
             */
            @Override
            public void onInterstitialFullShowFail(@NonNull AdError adError) {
                AdLogger.d(LOG_TAG, "onInterstitialFullShowFail");

                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = buildParams("ad_show_fail");
                    // These keys are added after buildParams, so they replace any extra parameter
                    // with the same name.
                    params.put("ad_error_message", adError.message);
                    params.put("ad_error_code", adError.code);
                    AdEventReporter.getInstance().report(params);
                }
                // Unlike a load failure, a show failure keeps the callback object, so it still
                // receives later events.
                if (listener != null) {
                    listener.onShowFail();
                }
            }
        });
        interstitialFullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {

            @Override
            public void onInterstitialFullAdLoad() {
                AdLogger.d(LOG_TAG, "onInterstitialFullAdLoad");

                // Records the best bid known at load time. onInterstitialFullShow later overwrites
                // it with the ad actually shown.
                GMAdEcpmInfo adEcpmInfo = interstitialFullAd.getBestEcpm();
                if (adEcpmInfo != null) {
                    preEcpm = adEcpmInfo.getPreEcpm();
                    childAdUnitId = adEcpmInfo.getAdNetworkRitId();
                    adPlatform = adEcpmInfo.getAdNetworkPlatformName();
                }

                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = buildParams("ad_load_succ");
                    AdEventReporter.getInstance().report(params);
                }
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onInterstitialFullCached() {
                AdLogger.d(LOG_TAG, "onInterstitialFullCached");

                // Repeats the load-time capture, so the cache event carries the same network data
                // as the load event.
                GMAdEcpmInfo adEcpmInfo = interstitialFullAd.getBestEcpm();
                if (adEcpmInfo != null) {
                    preEcpm = adEcpmInfo.getPreEcpm();
                    childAdUnitId = adEcpmInfo.getAdNetworkRitId();
                    adPlatform = adEcpmInfo.getAdNetworkPlatformName();
                }

                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = buildParams("ad_cache");
                    AdEventReporter.getInstance().report(params);
                }
                if (listener != null) {
                    listener.onCached();
                }
            }

            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                AdLogger.d(LOG_TAG, String.format("onInterstitialFullLoadFail : code : %d  message : %s", adError.code, adError.message));
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = buildParams("ad_load_fail");
                    params.put("ad_error_message", adError.message);
                    params.put("ad_error_code", adError.code);
                    AdEventReporter.getInstance().report(params);
                }
                // After a load failure nothing more is delivered to this callback object; a new
                // load needs setListener first.
                if (listener != null) {
                    listener.onLoadFail();
                    listener = null;
                }
            }
        });
    }

    /**
     * 构建事件参数
     *
     * @param category 类型
     * @return 事件参数
     */
    public final Map<String, Object> buildParams(String category) {
        // Example: category "ad_show" with groupAdUnitId "g1" and all network fields null gives
        // {category=ad_show, ad_type=interstitial_full, group_ad_unit_id=g1} plus the extras.
        Map<String, Object> params = new HashMap<>();
        params.put("category", category);
        params.put("ad_type", AD_TYPE);
        // Each optional key is added only when KeyFilter.isEmpty says its value is not empty, so
        // unknown values are left out instead of being sent as null.
        if (!KeyFilter.isEmpty(groupAdUnitId)) {
            params.put("group_ad_unit_id", groupAdUnitId);
        }
        if (!KeyFilter.isEmpty(childAdUnitId)) {
            params.put("child_ad_unit_id", childAdUnitId);
        }

        if (!KeyFilter.isEmpty(preEcpm)) {
            params.put("pre_ecpm", preEcpm);
        }
        if (!KeyFilter.isEmpty(adPlatform)) {
            params.put("ad_platform", adPlatform);
        }

        // Extras go in last, so an extra with the same key overrides a built-in value such as
        // category.
        params.putAll(extraParams);

        return params;
    }

    /**
     * 广告是否就绪
     *
     * @return true 就绪 false 未就绪
     */
    @Override
    public boolean isReady() {
        // Returns false while the config is still pending, because the ad object does not exist
        // before loadAd runs.
        return interstitialFullAd != null && interstitialFullAd.isReady();
    }

    /**
     * 设置回调接口
     *
     * @param listener 回调接口
     */
    @Override
    public void setListener(InterstitialAdCallback listener) {
        // Replaces the callback object, which is needed after a close or a load failure has set it
        // to null.
        this.listener = listener;
    }

    /**
     * 展示广告
     *
     * @param context 上下文
     */
    @Override
    public void show(Context context) {
        // interstitialFullAd is null until loadAd has run, so calling this before the config
        // arrives fails; isReady can be checked first. The context must be an Activity.
        interstitialFullAd.showAd((Activity) context);
    }
}
