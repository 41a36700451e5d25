/*
 * Shows a full-screen dialog that offers to speed up the given AppCard in exchange for watching a
 * rewarded video. A tap first checks the cached VideoSpeed counters against their limit, then
 * loads an ad through AdManager into the static rewardAd field, which the callback, the getter and
 * the setter share. When the ad is closed after a reward, a worker thread asks AccountManager for
 * the speed-up, stores the returned VideoSpeed in AppPreferences, and posts a dismiss followed by
 * the Listener call. Every callback path hides the LoadingUtils view.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.bean.VideoSpeed;
import com.my.app.dto.AppCard;
import com.my.app.ui.dialog.utils.LoadingUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.ActivityClickListener;
import unnamed.AdCallback;
import unnamed.AdEventReporter;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.ApiError;
import unnamed.AppPreferences;
import unnamed.ConfigManager;
import unnamed.MainExecutor;
import unnamed.Resource;
import unnamed.RewardedAd;
import unnamed.ShortToast;
import unnamed.ThreadHelper;

public class SpeedUpSynthesisDialog {
    public static final String TAG = "SpeedUpSynthesisDialog";
    public static MainExecutor mainExecutor;
    /**
     * The field is static so the callback, created before the load call returns, can reach the ad.
     * Each tap replaces it, and the callbacks read whatever ad is stored at the moment they run.
     */
    public static RewardedAd rewardAd;

    public interface Listener {
        void onRefresh();
    }

    /**
     * appCard must be non-null, because its id is read when a reward is claimed. listener may be
     * null.
     */
    public static void show(Context context, Map<String, Object> params,final AppCard appCard, final Listener listener) {
        final View dialogView = View.inflate(context, R.layout.dialog_speed_up_synthesis, null);
        final Dialog dialog = DialogManager.createDialog(context, params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        DialogManager.showInterstitial(context);
        // 关闭
        ImageView closeView = dialogView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // 事件统计
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("category", "button_click");
                    eventParams.put("button_name", "关闭");
                    eventParams.put("page_name", SpeedUpSynthesisDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(eventParams);
                }
            }
        }));

        RelativeLayout speedLayout = dialogView.findViewById(R.id.rl_speed_up);
        RelativeLayout hiddenLayout = dialogView.findViewById(R.id.rl_hidden);
        TextView speedTextView = dialogView.findViewById(R.id.tv_speed_up);
        // The hidden row is hidden whenever the dialog opens, and the button label is always
        // replaced with the fixed text below.
        hiddenLayout.setVisibility(View.GONE);
        speedTextView.setText("观看视频免费加速？");

        speedLayout.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoSpeed videoSpeed = AppPreferences.getInstance().getVideoSpeed();
                // The limit check applies only when both counters are present. For example,
                // videoSpeedNum 2 with videoSpeedNumLimit 2 blocks the tap with a toast and closes
                // the dialog, while a missing VideoSpeed lets the ad start.
                if (videoSpeed != null &&
                        videoSpeed.videoSpeedNum != null &&
                        videoSpeed.videoSpeedNumLimit != null &&
                        videoSpeed.videoSpeedNum >= videoSpeed.videoSpeedNumLimit) {
                    ShortToast.show("次数已达上限，明日再来吧");
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                }
                // The same callback is passed to loadRewardedAd and, when the ad is already ready,
                // set on it again before show.
                final AdCallback rewardCallback = new AdCallback() {
                    @Override
                    public void onError() {
                        ShortToast.show("广告加载失败");
                        LoadingUtils.getInstance().dismiss();
                    }

                    // onLoad covers an ad that was not ready at once. It tags the ad with the
                    // target extra, hides the loading view and shows the ad.
                    @Override
                    public void onLoad() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("target", "加速合成");
                        rewardAd.setExtras(params);
                        LoadingUtils.getInstance().dismiss();
                        rewardAd.show(context);
                    }

                    @Override
                    public void onClose() {
                        LoadingUtils.getInstance().dismiss();
                        // Nothing is requested unless the user earned the reward. Closing early
                        // only hides the loading view.
                        if (rewardAd.isRewarded()) {
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // requestVideoSpeed is a blocking call, which is why it runs
                                    // on this worker thread.
                                    Resource<VideoSpeed> videoSpeedResource = AccountManager.getInstance().requestVideoSpeed(appCard.id);
                                    ApiError error = videoSpeedResource.getError();
                                    if (error != null) {
                                        ShortToast.show("" + error.getMessage());
                                        // When the error message equals the daily-limit text, the
                                        // cached counters are set to 2 of 2. The check at the top
                                        // then blocks later taps before any ad loads.
                                        if("今日次数已达上限".equals(error.getMessage())){
                                            VideoSpeed vs = AppPreferences.getInstance().getVideoSpeed();
                                            if (vs == null) {
                                                vs = new VideoSpeed();
                                            }
                                            vs.videoSpeedNumLimit = 2;
                                            vs.videoSpeedNum = 2;
                                            AppPreferences.getInstance().setVideoSpeed(vs);
                                        }
                                    } else {
                                        VideoSpeed videoSpeed = videoSpeedResource.getData();
                                        AppPreferences.getInstance().setVideoSpeed(videoSpeed);
                                        // The UI steps are posted through ThreadHelper. The dialog
                                        // is dismissed before listener.onRefresh runs.
                                        ThreadHelper.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (null != dialog && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                ShortToast.show("加速成功");
                                                if (listener != null) {
                                                    listener.onRefresh();
                                                    if (null != dialog && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }
                                        });

                                        // 事件统计
                                        if (AdEventReporter.getInstance().isEnabled()) {
                                            Map<String, Object> eventParams = new HashMap<>();
                                            eventParams.put("category", "button_click");
                                            eventParams.put("button_name", "免费加速");
                                            eventParams.put("page_name", SpeedUpSynthesisDialog.class.getCanonicalName());
                                            AdEventReporter.getInstance().report(eventParams);
                                        }
                                    }
                                }
                            });
                            thread.start();
                        }
                    }
                };

                // The ad config is looked up by the rewarded-video type and by the same target
                // label that is put in the extras.
                rewardAd = AdManager.getInstance().loadRewardedAd(context, ConfigManager.getInstance().getAdConfig(AdType.REWARDED_VIDEO, "加速合成"), rewardCallback);
                if (rewardAd != null) {
                    // A ready ad is shown at once. Otherwise the loading view stays up until the
                    // callback's onLoad or onError hides it.
                    if (rewardAd.isReady()) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("target", "加速合成");
                        rewardAd.setExtras(params);
                        rewardAd.setCallback(rewardCallback);
                        rewardAd.show(context);
                    } else {
                        LoadingUtils.getInstance().show(context);
                    }
                } else {
                    // A null ad means loading could not start, so no loading view is shown.
                    ShortToast.show("广告加载失败");
                }

            }
        }));

    }

    /**
     * Returns the ad stored by the most recent tap, or null before any tap.
     */
    public static RewardedAd getRewardAd(){
        return rewardAd;
    }

    /**
     * Replaces the shared ad and returns the value just stored.
     */
    public static RewardedAd setRewardAd(RewardedAd rewardedAd) {
        SpeedUpSynthesisDialog.rewardAd = rewardedAd;
        return SpeedUpSynthesisDialog.rewardAd;
    }
}
