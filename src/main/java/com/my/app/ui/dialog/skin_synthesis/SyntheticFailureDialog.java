/*
 * Shows the full-screen result of a failed skin synthesis for one GiftDetail and offers a retry of
 * the same flow. When AppConfig.directRedeem is set, the confirm button calls
 * AccountManager.queryFlow for detail.flowId straight away. Otherwise it first plays a rewarded
 * video and makes the call only if the reward was earned. The ad instance lives in the static
 * rewardAd field, which the load callbacks read back through getRewardAd, so that field is shared
 * by every failure dialog. Network calls run on a new thread, and UI updates return to the main
 * thread through ThreadHelper; a successful call dismisses the dialog and opens PrizeRecordDialog.
 */
package com.my.app.ui.dialog.skin_synthesis;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.bean.GiftDetail;
import com.my.app.ui.dialog.DialogManager;
import com.my.app.ui.dialog.PrizeRecordDialog;
import com.my.app.ui.dialog.utils.LoadingUtils;
import com.my.app.ui.view.CardUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AccountManager;
import unnamed.AdCallback;
import unnamed.AdEventReporter;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.ImageLoader;
import unnamed.RewardedAd;
import unnamed.ShortToast;
import unnamed.ThreadHelper;

public class SyntheticFailureDialog {

    public static final String TAG = "SyntheticFailureDialog";

    /**
     * Holds the most recent rewarded ad. It is written only through setRewardAd and read by the ad
     * callbacks and by the readiness check in showSyntheticFailure.
     */
    public static RewardedAd rewardAd;

    public static RewardedAd getRewardAd() {
        return rewardAd;
    }

    /**
     * Returns its argument so the assignment can wrap the loadRewardedAd call inline.
     */
    public static RewardedAd setRewardAd(RewardedAd rewardAd) {
        SyntheticFailureDialog.rewardAd = rewardAd;
        return rewardAd;
    }

    /**
     * detail must be non-null: its name, picture and quality are read while the view is built, and
     * its id and flowId are read later on confirm. The map is only passed to
     * DialogManager.createDialog.
     */
    public static void showSyntheticFailure(final Context context, Map<String, Object> map, final GiftDetail detail) {
        View view = View.inflate(context, R.layout.dialog_synthetic_failure, null);
        final Dialog dialog = DialogManager.createDialog(context, map);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Because this comes after setCanceledOnTouchOutside(true), neither back nor an outside
        // tap closes the dialog; only the close icon or a successful retry does.
        dialog.setCancelable(false);

        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        DialogManager.showInterstitial(context);

        ImageView close = view.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Closing still opens the prize record dialog right after dismissing this one,
                // then reports the close tap if reporting is enabled.
                PrizeRecordDialog.show();
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("category", "button_click");
                    map.put("button_name", "关闭");
                    map.put("page_name", SyntheticFailureDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(map);
                }
            }
        });

        TextView giftName = view.findViewById(R.id.tv_gift_name);
        // Concatenating with an empty string turns a null name into the literal text null.
        giftName.setText("" + detail.name);


        TextView probability = view.findViewById(R.id.tv_probability);
        // The rate shown here is fixed text and does not come from detail.
        probability.setText("30%");

        ImageView image = view.findViewById(R.id.iv_card_image);
        ImageView quality = view.findViewById(R.id.iv_quality);

        ImageLoader.load(image, detail.picture);
        CardUtils.setLevelBadgeLarge(quality, detail.cardQuality);

        RelativeLayout confirmButton = view.findViewById(R.id.rl_confirm);
        confirmButton.setOnClickListener(new ActivityClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Direct mode skips the ad and all its event reporting, and runs the blocking
                // execute() call on a new plain Thread instead of the main thread.
                if (AppConfig.directRedeem) {
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            // This is the same queryFlow(detail.flowId) request that the rewarded
                            // path makes below; execute() returns an ApiError, and null means
                            // success.
                            ApiError apiError = AccountManager.getInstance().queryFlow(detail.flowId).execute();
                            // On failure only a toast is shown and the dialog stays open, so the
                            // user can tap confirm again.
                            if (apiError != null) {
                                ShortToast.show("" + apiError.getMessage());
                                return;
                            } else {
                                // Dismissing the dialog and opening the prize record both touch
                                // views, so they are posted back to the main thread.
                                ThreadHelper.getInstance().runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShortToast.show("操作成功");
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        PrizeRecordDialog.show();
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    // ad_start is reported before loading begins. It pairs with ad_end, ad_fail,
                    // fun_api_start, fun_api_fail and fun_api_end, which are logged later under
                    // the same button name.
                    if (AdEventReporter.getInstance().isEnabled()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("category", "button_click");
                        map.put("button_name", "免费重新合成");
                        map.put("flow_status", "ad_start");
                        map.put("page_name", SyntheticFailureDialog.class.getCanonicalName());
                        AdEventReporter.getInstance().report(map);
                    }
                    // The ad is stored in a static field before any callback can fire, because
                    // the callbacks read it back through getRewardAd(). A second tap replaces
                    // it, so the callbacks then see the newest instance.
                    SyntheticFailureDialog.setRewardAd(AdManager.getInstance().loadRewardedAd(context, ConfigManager.getInstance().getPlacement(AdType.REWARDED_VIDEO, "免费重新合成"), new AdCallback(){
                        @Override
                        public void onClose() {
                            if (AdEventReporter.getInstance().isEnabled()) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("category", "button_click");
                                map.put("button_name", "免费重新合成");
                                map.put("flow_status", "ad_end");
                                map.put("page_name", SyntheticFailureDialog.class.getCanonicalName());
                                AdEventReporter.getInstance().report(map);
                            }

                            if (AdEventReporter.getInstance().isEnabled()) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("category", "button_click");
                                map.put("button_name", "免费重新合成");
                                map.put("flow_status", "fun_api_start");
                                map.put("page_name", SyntheticFailureDialog.class.getCanonicalName());
                                AdEventReporter.getInstance().report(map);
                            }

                            // Only an earned reward leads to the queryFlow call. Closing the video
                            // early just shows a toast and leaves the dialog open for another try.
                            if (getRewardAd().isRewardEarned()) {
                                new Thread(new Runnable(){
                                    @Override
                                    public void run() {
                                        ApiError apiError = AccountManager.getInstance().queryFlow(detail.flowId).execute();
                                        // A failed call reports fun_api_fail with the ApiError
                                        // code and message, then returns without touching the
                                        // dialog.
                                        if (apiError != null) {
                                            ShortToast.show("" + apiError.getMessage());
                                            if (AdEventReporter.getInstance().isEnabled()) {
                                                Map<String, Object> map = new HashMap<>();
                                                map.put("category", "button_click");
                                                map.put("button_name", "免费重新合成");
                                                map.put("flow_status", "fun_api_fail");
                                                map.put("error_code", apiError.getCode());
                                                map.put("error_message", apiError.getMessage());
                                                map.put("page_name", SyntheticFailureDialog.class.getCanonicalName());
                                                AdEventReporter.getInstance().report(map);
                                            }
                                            return;
                                        } else {
                                            ThreadHelper.getInstance().runOnMain(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ShortToast.show("操作成功");
                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                    PrizeRecordDialog.show();
                                                }
                                            });
                                            // fun_api_end is reported from the worker thread right
                                            // after the UI work is posted, so it can be logged
                                            // before the dialog has actually closed.
                                            if (AdEventReporter.getInstance().isEnabled()) {
                                                Map<String, Object> map = new HashMap<>();
                                                map.put("category", "button_click");
                                                map.put("button_name", "免费重新合成");
                                                map.put("flow_status", "fun_api_end");
                                                map.put("page_name", SyntheticFailureDialog.class.getCanonicalName());
                                                AdEventReporter.getInstance().report(map);
                                            }
                                        }
                                    }
                                }).start();
                            } else {
                                // The toast asks the user to finish the video. The stored ad is
                                // left in place and no event is reported for this case.
                                ShortToast.show("看完视频才可领取奖励～");
                            }
                        }
                        @Override
                        public void onFailed() {
                            LoadingUtils.getInstance().hide();
                            ShortToast.show("广告加载失败");
                            if (AdEventReporter.getInstance().isEnabled()) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("category", "button_click");
                                map.put("button_name", "免费重新合成");
                                map.put("flow_status", "ad_fail");
                                map.put("page_name", SyntheticFailureDialog.class.getCanonicalName());
                                AdEventReporter.getInstance().report(map);
                            }
                        }
                        @Override
                        public void onLoaded() {
                            LoadingUtils.getInstance().hide();
                            Map<String, Object> jumpInfo = new HashMap<>();
                            jumpInfo.put("target", "免费重新合成");
                            jumpInfo.put("card_id", detail.id);
                            getRewardAd().show(jumpInfo);
                            ShortToast.show("看完视频即可领取皮肤奖励");

                            getRewardAd().load(context);
                        }
                    }));

                    // A ready ad is shown at once. Otherwise a spinner is shown until onLoaded or
                    // onFailed hides it. A null ad is treated as a load failure.
                    if (getRewardAd() != null) {
                        // This jumpInfo matches the one built in onLoaded: the same target and
                        // detail.id.
                        if (getRewardAd().isReady()) {
                            Map<String, Object> jumpInfo = new HashMap<>();
                            jumpInfo.put("target", "免费重新合成");
                            jumpInfo.put("card_id", detail.id);
                            ShortToast.show("看完视频即可领取皮肤奖励");
                            getRewardAd().show(jumpInfo);
                        } else {
                            LoadingUtils.getInstance().show(context);
                        }
                    } else {
                        ShortToast.show("广告加载失败");
                    }
                }
            }
        }));
    }
}
