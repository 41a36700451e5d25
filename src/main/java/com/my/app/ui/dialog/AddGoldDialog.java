/*
 * Builds the full-screen add-gold dialog and runs the coin reward flow behind it. showDialog reads
 * the stored limit and claimed count to show how many claims are left. It then wires two paths: a
 * rewarded-video button that claims reward type 0 once the video is watched, and an optional
 * use-it row handled by AddGoldDialog$3. Both paths end in doRequestReward, which claims on a
 * background thread, updates the stored count and balance on the UI thread, and then opens
 * GetGoldDialog.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.bean.Reward;
import com.my.app.bean.UserInfo;
import com.my.app.bean.WishCoinInfo;
import com.my.app.ui.dialog.utils.LoadingUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdCallback;
import unnamed.AdEventReporter;
import unnamed.AdLogger;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.ConfigManager;
import unnamed.GsonHolder;
import unnamed.RewardedAd;
import unnamed.Resource;
import unnamed.ShortToast;
import unnamed.ThreadHelper;
import unnamed.AccountManager;

public class AddGoldDialog {
    public static final String TAG = AddGoldDialog.class.getSimpleName();

    /**
     * Static so the anonymous AdCallback, built before loadRewardedAd returns, can still reach the
     * ad that call returned; each new load replaces it.
     */
    public static RewardedAd rewardedAd;

    /**
     * rewardType is 0 for the rewarded-video and debug paths and 1 for the interstitial path.
     */
    public static void requestReward(Context context, final int rewardType) {
        doRequestReward(context, rewardType);
    }

    public static RewardedAd setRewardedAd(RewardedAd rewardedAd) {
        AddGoldDialog.rewardedAd =rewardedAd;
        return AddGoldDialog.rewardedAd;
    }

    public static RewardedAd getRewardedAd(){
        return AddGoldDialog.rewardedAd;
    }
    public static void doRequestReward(Context context, final int rewardType) {
        // The claim runs on a background thread; its result is handled on the UI thread, where the
        // toasts, preference writes and follow-up dialog happen.
        ThreadHelper.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {

                Resource<Reward> resource = AccountManager.getInstance().claimReward(rewardType);
                ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ApiError error = resource.getError();
                        // Any error ends the flow with its message shown as a toast, leaving the
                        // stored count and balance untouched.
                        if (error!=null) {
                            ShortToast.show(error.getMessage());
                            return;
                        }
                        Reward data = resource.getData();
                        WishCoinInfo info = AppPreferences.getInstance().getWishCoinInfo();
                        // Local bookkeeping only. It bumps today's claimed count by one (when one is
                        // stored) and adds rewardNum to the stored wishCoin balance before showing
                        // GetGoldDialog.
                        if (info != null && info.receiveNow != null) {
                            info.receiveNow = info.receiveNow + 1;
                            AppPreferences.getInstance().setWishCoinInfo(info);
                        }
                        // rewardNum and the stored UserInfo are used without null checks, so a
                        // successful claim must carry data and a user must already be saved.
                        // Example: a balance of 100 plus a rewardNum of 30 stores 130.
                        Integer rewardNum = data.rewardNum;
                        UserInfo userInfo = AppPreferences.getInstance().getUserInfo();
                        userInfo.wishCoin = userInfo.wishCoin + rewardNum;
                        AppPreferences.getInstance().setUserInfo(userInfo);

                        HashMap<String, Object> params = new HashMap<>();
                        GetGoldDialog.show(context, params, data);
                    }
                });
            }
        });
    }

    public static void showDialog(Context context, Map<String, Object> params) {
        View inflate = View.inflate(context, R.layout.dialog_add_gold, null);
        Dialog dialog = DialogManager.createDialog(context,params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(inflate);
        // Because this follows setCanceledOnTouchOutside(true), neither back presses nor outside
        // touches close the dialog; in this code only the close icon dismisses it.
        dialog.setCancelable(false);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
        DialogManager.showInterstitial(context);

        ImageView closeView = inflate.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("category", "button_click");
                    params.put("button_name", "关闭");
                    params.put("page_name", AddGoldDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(params);
                }
            }
        });
        TextView remainingTV = inflate.findViewById(R.id.tv_remaining);
        WishCoinInfo wishCoinInfo = AppPreferences.getInstance().getWishCoinInfo();
        AdLogger.d(TAG, "wishCoinInfo : \n" + GsonHolder.getInstance().getGson().toJson(wishCoinInfo));
        // Both values default to 20, so with no stored info, or with missing fields, remaining is
        // 0 and the ad button refuses.
        int receiveMaxLimit = 20;
        int receiveNow = 20;
        if (wishCoinInfo != null) {
            receiveMaxLimit = wishCoinInfo.receiveMaxLimit != null ? wishCoinInfo.receiveMaxLimit : 20;
            receiveNow = wishCoinInfo.receiveNow != null ? wishCoinInfo.receiveNow : 20;
        }
        // Example: a limit of 20 with 5 claimed gives remaining 15 and the label "(15/20)". The
        // value is fixed when the dialog is built and is not recomputed after a claim.
        int remaining = receiveMaxLimit - receiveNow;

        remainingTV.setText("剩余次数: (" + remaining + "/" + receiveMaxLimit + ")");

        ImageView mIvCheckBox = inflate.findViewById(R.id.iv_check_box);
        mIvCheckBox.setSelected(true);

        RelativeLayout mRlAd = inflate.findViewById(R.id.rl_ad);
        TextView mTvAd = inflate.findViewById(R.id.tv_ad);
        final int maxCount = receiveMaxLimit;
        View.OnClickListener listener =new ActivityClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Unlike AddGoldDialog$3, this button checks the 7-second gap before the limits;
                // both ad paths write this timestamp on close, so the gap spans both buttons.
                long lastShowTime = AppPreferences.getInstance().getAdLatestShowTime(AdType.FULL_SCREEN_VIDEO);
                long current = System.currentTimeMillis();
                long offset = current - lastShowTime;
                long MIN_OFFSET = 7000L;
                if (offset < MIN_OFFSET) {
                    ShortToast.show("点的太快啦,请" + (MIN_OFFSET - offset) / 1000 + "s后再试呢～");
                    return;
                }

                int dailyVideoAddGoldCount=AppPreferences.getInstance().getFullVideoAddCoin();
                // Shows the same daily-limit message as the use-it row when nothing remains and 30
                // video claims are counted; otherwise a remaining count of zero or less gets the
                // message naming maxCount.
                if (remaining == 0 && dailyVideoAddGoldCount>=30)  {
                    ShortToast.show("今日获取金币已达上限啦，明天再来吧～");
                    return;
                }

                if (remaining <= 0) {
                    ShortToast.show("获得次数超过" + maxCount + "次上限啦!,换一个试试吧～");
                    return;
                }

                // Debug builds skip the ad and claim reward type 0 straight away.
                if(AppConfig.isDebug){
                    requestReward(context, 0);
                    return;
                }



                // The callback handles an ad that was not ready when the call returned: onLoaded
                // shows it and removes the spinner, and onLoadFailed reports the failure.
                setRewardedAd(AdManager.getInstance().loadRewardedAd(context, ConfigManager.getInstance().getAdConfig(AdType.REWARDED_VIDEO, "免费加金币"), new AdCallback() {
                    @Override
                    public void onClose() {
                        // The time is stored even when the video was not finished, so closing
                        // early still starts the 7-second wait.
                        AppPreferences.getInstance().setAdLatestShowTime(AdType.FULL_SCREEN_VIDEO, System.currentTimeMillis());
                        // Only an ad that reports itself as rewarded leads to a claim; otherwise a
                        // toast asks the user to watch it to the end.
                        if (getRewardedAd().isRewarded()) {
                            requestReward(context, 0);
                        } else {
                            ShortToast.show("看完视频才可领取奖励～");
                        }
                    }

                    @Override
                    public void onShow() {

                    }
                    @Override
                    public void onLoaded() {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("target", "免费加金币");
                        getRewardedAd().setExtras(params);
                        getRewardedAd().show(context);
                        LoadingUtils.getInstance().dismiss();
                        ShortToast.show("看完视频可获得大量金币");
                    }
                    @Override
                    public void onLoadFailed() {
                        ShortToast.show("广告加载失败");
                        LoadingUtils.getInstance().dismiss();
                    }
                }));
                if (getRewardedAd() != null) {
                    // A ready ad is shown at once with no spinner; otherwise the spinner covers
                    // the load until a callback dismisses it.
                    if (getRewardedAd().isReady()) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("target", "免费加金币");
                        getRewardedAd().setExtras(params);
                        getRewardedAd().show(context);
                        ShortToast.show("看完视频可获得大量金币");
                    } else {
                        LoadingUtils.getInstance().show(context);
                    }
                } else {
                    // A null ad gets the load-failure toast at once, and no spinner is shown.
                    ShortToast.show("广告加载失败");
                }

                // The click is reported once an ad attempt has started, whatever its outcome, but
                // only when reporting is enabled.
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> reportParams = new HashMap<>();
                    reportParams.put("category", "button_click");
                    reportParams.put("button_name", "获取");
                    reportParams.put("page_name", AddGoldDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(reportParams);
                }

            }
        });

        mRlAd.setOnClickListener(listener);
        mTvAd.setOnClickListener(listener);
        RelativeLayout mRlUseIt = inflate.findViewById(R.id.rl_use_it);

        mRlUseIt.setOnClickListener(new AddGoldDialog$3(remaining, context));
        // The use-it row is shown only when the full-video coin option is on; its click handler is
        // attached either way.
        if (AppPreferences.getInstance().isFullVideoAddCoinEnabled()) {
            mRlUseIt.setVisibility(View.VISIBLE);
        } else {
            mRlUseIt.setVisibility(View.GONE);
        }

    }
}
