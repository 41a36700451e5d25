/*
 * Shows the seven-day sign-in screen and performs today's sign-in. onCreate observes the view
 * model's signinData, then posts to refreshTrigger to start the first load. Each result sends day
 * 7 to the large card bound in bindViews and the other days to the grid adapter. A tap on the sign
 * button calls AccountManager.signin right away when AppConfig.skipRewardedAd is set, and
 * otherwise only after a fully watched rewarded video. A successful sign-in marks the shared
 * SigninData as signed, credits wish coins locally, shows a reward dialog and triggers a reload.
 */
package com.my.app.ui.activity.signin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.Reward;
import com.my.app.bean.SigninData;
import com.my.app.bean.UserInfo;
import com.my.app.ui.base.BaseActivity;
import com.my.app.ui.dialog.CongratsOnTheRewardDialog;
import com.my.app.ui.dialog.skin_synthesis.ReceiveAwardDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EventReporterHelper;
import unnamed.AdLogger;
import unnamed.AdCallback;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.ActivityClickListener;
import unnamed.AccountManager;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.ConfigManager;
import unnamed.GsonHolder;
import unnamed.RewardHelper;
import unnamed.ThreadHelper;
import unnamed.TaskExecutor;
import unnamed.Resource;
import unnamed.RewardedAd;
import unnamed.ShortToast;
import unnamed.ToastUtil;

public class SigninActivity extends BaseActivity<SigninActivityViewModel> implements View.OnClickListener {
    public static final String TAG = "SigninActivity";
    /**
     * Holds the ad most recently requested by onClick; the ad callbacks read this field rather
     * than a local, so they act on the latest request.
     */
    public RewardedAd rewardAd;
    /**
     * One-slot array so the anonymous observer in onCreate can store into it; slot 0 holds the
     * day-7 item from the latest load that contained one.
     */
    public SigninData.Item[] bigRewardItems;
    /**
     * Slot 0 holds the latest successfully loaded SigninData; onClick reads it and the sign-in
     * success path sets its isSign to 1.
     */
    public SigninData[] signDataHolder;
    public RewardHelper rewardHelper;
    /**
     * Views of the large day-7 card, looked up in bindViews and filled by the observer in
     * onCreate.
     */
    public TextView dayText;
    public TextView rewardNumText;
    public TextView rewardNameText;
    public ImageView receivedIconLeft;
    public ImageView receivedIconRight;
    public RelativeLayout rewardBackground;
    public RelativeLayout dayBackground;
    /**
     * Label of the sign button, switched to 已签到 once the day is known to be signed.
     */
    public TextView signText;
    public ImageView closeButton;
    public RelativeLayout signButton;

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition, so the window closes without
        // animating.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_close) {
            // The close click is reported only when event reporting is enabled; the activity
            // finishes either way.
            if (EventReporterHelper.getInstance().isEnabled()) {
                Map<String, Object> params = new HashMap<>();
                params.put("category", "button_click");
                params.put("page_name", SigninActivity.class.getCanonicalName());
                params.put("button_name", "关闭");

                EventReporterHelper.getInstance().report(params);
            }
            finish();
        } else if (viewId == R.id.tv_sign || viewId == R.id.rl_sign) {
            // Set only by a successful load in the observer; a tap before that does nothing.
            SigninData signData = signDataHolder[0];
            if (signData == null) {
                return;
            }
            // When already signed, the label is set again and control falls through to the check
            // below, whose else branch shows the 今天已经签到 toast.
            if (signData.isSign == 1) {
                //已签到
                signText.setText("已签到");
            }

            // Only isSign 0 starts a sign-in; any other value, including 1, ends in the
            // already-signed toast.
            if (signData.isSign == 0) {
                // With skipRewardedAd set, no ad is requested: the server sign-in runs at once and
                // the method returns.
                if (AppConfig.skipRewardedAd) {
                    //无需观看激励视频，直接签到
                    ThreadHelper.getInstance().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            // signin returns its Resource synchronously, so it is called on a
                            // background thread; on error a toast is shown and neither the label
                            // nor SigninData changes.
                            Resource resource = AccountManager.getInstance().signin();
                            ApiError error = resource.getError();
                            if (error != null) {
                                ToastUtil.show(error.getMessage());
                                return;
                            }
                            // Label, dialog and LiveData work go back to the main thread for the
                            // success path.
                            ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    signText.setText("已签到");
                                    // Updating the shared SigninData makes a second tap hit the
                                    // already-signed toast even before the reload arrives.
                                    signData.isSign = 1;
                                    Reward reward = (Reward) resource.getData();
                                    // Only wish_coin rewards are added to the cached UserInfo,
                                    // e.g. wishCoin 20 plus rewardNum 5 is saved as 25; other keys
                                    // leave the cached user untouched.
                                    if ("wish_coin".equals(reward.rewardKey)) {
                                        // A failure reading or saving preferences is printed and
                                        // does not stop the dialog or the reload that follow.
                                        try {
                                            UserInfo userInfo = AppPreferences.getInstance().getUserInfo();
                                            if (userInfo != null) {
                                                userInfo.wishCoin = userInfo.wishCoin + reward.rewardNum;
                                                AppPreferences.getInstance().setUserInfo(userInfo);
                                            }
                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }
                                    }
                                    Map<String, Object> pageParams = new HashMap<>();
                                    pageParams.put("page_source", SigninActivity.class.getCanonicalName());
                                    CongratsOnTheRewardDialog.showRewardCongrats(SigninActivity.this, pageParams, reward);
                                    // Posting to refreshTrigger makes the view model fetch fresh
                                    // sign-in data, which the observer in onCreate then rebinds.
                                    viewModel.refreshTrigger.postValue(null);
                                    // Also asks ReceiveAwardDialog to reload for its current
                                    // awardId, but only if its static trigger has been set.
                                    MutableLiveData<Integer> reloadTrigger = ReceiveAwardDialog.reloadTrigger;
                                    if (reloadTrigger != null) {
                                        reloadTrigger.postValue(ReceiveAwardDialog.awardId);
                                    }
                                }
                            });
                        }
                    });
                    return;
                }
                // Requests the rewarded video for the 签到 placement; the outcome arrives through
                // the callbacks below, and the returned ad is also checked right after this call.
                rewardAd = AdManager.getInstance().loadRewardedVideo(this, ConfigManager.getInstance().getAdId(AdType.REWARDED_VIDEO, "签到"), new AdCallback() {
                    @Override
                    public void onClose() {
                        AdLogger.d(TAG, "onClose");
                        super.onClose();
                        dismissLoading();
                        // The reward is granted only when the ad reports it was watched to
                        // completion; closing early shows a toast and signs nothing.
                        if (rewardAd.isRewarded()) {
                            //完整观看激励视频 发放奖励
                            ThreadHelper.getInstance().runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    // Same sign-in sequence as the skip-ad branch, except that
                                    // ReceiveAwardDialog is not posted to here; onDestroy still
                                    // posts to it when the screen closes.
                                    Resource resource = AccountManager.getInstance().signin();
                                    ApiError error = resource.getError();
                                    if (error != null) {
                                        ToastUtil.show(error.getMessage());
                                        return;
                                    }
                                    ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            signText.setText("已签到");
                                            signData.isSign = 1;
                                            Reward reward = (Reward) resource.getData();
                                            if ("wish_coin".equals(reward.rewardKey)) {
                                                try {
                                                    UserInfo userInfo = AppPreferences.getInstance().getUserInfo();
                                                    if (userInfo != null) {
                                                        userInfo.wishCoin = userInfo.wishCoin + reward.rewardNum;
                                                        AppPreferences.getInstance().setUserInfo(userInfo);
                                                    }
                                                } catch (Exception exception) {
                                                    exception.printStackTrace();
                                                }
                                            }
                                            Map<String, Object> pageParams = new HashMap<>();
                                            pageParams.put("page_source", SigninActivity.class.getCanonicalName());
                                            CongratsOnTheRewardDialog.showRewardCongrats(SigninActivity.this, pageParams, reward);
                                            viewModel.refreshTrigger.postValue(null);
                                        }
                                    });
                                }
                            });
                        } else {
                            ShortToast.show("看完视频才可领取奖励～");
                        }
                    }

                    @Override
                    public void onLoadSucc() {
                        AdLogger.d(TAG, "onLoadSucc");
                        Map<String, Object> extras = new HashMap<>();
                        extras.put("target", "签到");
                        // Tags the ad with target 签到 before showing it, matching the extras set on
                        // the already-ready path below.
                        rewardAd.setExtras(extras);
                        rewardAd.show(SigninActivity.this);
                        ShortToast.show("看视频即可领取奖励～");
                    }

                    @Override
                    public void onLoadFail() {
                        AdLogger.d(TAG, "onLoadFail");
                        // A load failure hides the indicator shown below and leaves the day
                        // unsigned.
                        dismissLoading();
                        showToast("广告加载失败，请稍后在试");
                    }

                    @Override
                    public void onCache() {
                        AdLogger.d(TAG, "onCache");
                        // A cached ad is shown as soon as this callback fires, without setting
                        // extras.
                        rewardAd.show(SigninActivity.this);
                    }
                });
                // An ad that is already ready is shown now; otherwise a loading indicator waits
                // until onClose or onLoadFail dismisses it.
                if (rewardAd != null) {
                    if (rewardAd.isReady()) {
                        Map<String, Object> extras = new HashMap<>();
                        extras.put("target", "签到");
                        rewardAd.setExtras(extras);
                        ShortToast.show("看视频即可领取奖励～");
                        rewardAd.show(SigninActivity.this);
                    } else {
                        showLoading();
                    }
                } else {
                    // A null result ends the tap with a failure toast and no loading indicator.
                    ShortToast.show("广告加载失败");
                }
            } else {
                ShortToast.show("今天已经签到");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decor view's background is cleared to transparent so only the layout's own views
        // paint.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        initWindow();
        RecyclerView recyclerView = findViewById(R.id.rv_signin);
        // This list instance is shared with the adapter and refilled in place by the observer.
        List<SigninData.Item> items = new ArrayList<>();
        Adapter adapter = new Adapter(this, items);
        // Three columns, so e.g. days 1 to 6 fill two rows of three.
        recyclerView.setLayoutManager(new GridLayoutManager(SigninActivity.this, 3));
        recyclerView.setAdapter(adapter);
        // Both holders exist before observation starts, since the observer and onClick read and
        // write slot 0.
        this.signDataHolder = new SigninData[1];
        this.bigRewardItems = new SigninData.Item[1];
        viewModel.signinData.observe(this, new Observer<Resource<SigninData>>() {
            @Override
            public void onChanged(Resource<SigninData> resource) {
                // On error only a toast is shown; anything bound by an earlier load stays on
                // screen.
                ApiError error = resource.getError();
                if (error != null) {
                    //签到数据加载失败
                    ToastUtil.show("签到数据获取失败" + error.getMessage());
                } else {
                    SigninData data = resource.getData();
                    AdLogger.d(TAG, "data:" + GsonHolder.getInstance().getGson().toJson(data));
                    // Stored before any UI work so a tap from here on signs against the newest
                    // data.
                    signDataHolder[0] = data;
                    adapter.setSignData(data);
                    // The grid list is rebuilt in place: every day except 7 is added to it and day
                    // 7 goes to bigRewardItems, e.g. days 1 to 7 give six grid items plus the
                    // card.
                    items.clear();
                    for (SigninData.Item item : data.list) {
                        if (item.signDay != 7) {
                            items.add(item);
                        }
                        if (item.signDay == 7) {
                            bigRewardItems[0] = item;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Reads the day-7 item from this load, or from an earlier one if this list had
                    // none; the card binding below requires it to be non-null.
                    SigninData.Item bigRewardItem = bigRewardItems[0];
                    //设置大图奖励
                    dayText.setText(String.format("第%d天", bigRewardItem.signDay));
                    // The count is shown as X followed by the number, e.g. 10 becomes X10.
                    rewardNumText.setText(String.format("X%d", bigRewardItem.rewardNum));
                    rewardNameText.setText(bigRewardItem.rewardName);
                    if (signDataHolder[0].isSign == 1) {
                        //已签到
                        signText.setText("已签到");
                    }
                    // The big card uses the same rules as the adapter: today's backgrounds when
                    // its day equals signDay, and received icons only for isReceive 1.
                    if (bigRewardItem.signDay == data.signDay) {
                        dayBackground.setBackground(getDrawable(R.mipmap.bg_sign_day_today));
                        rewardBackground.setBackground(getDrawable(R.mipmap.bg_sign_reward_today));
                    } else {
                        dayBackground.setBackground(getDrawable(R.mipmap.bg_sign_day));
                        rewardBackground.setBackground(getDrawable(R.mipmap.bg_sign_reward));
                    }
                    if (bigRewardItem.isReceive == 1) {
                        //已领取
                        receivedIconLeft.setVisibility(View.VISIBLE);
                        receivedIconRight.setVisibility(View.VISIBLE);
                    } else {
                        receivedIconLeft.setVisibility(View.GONE);
                        receivedIconRight.setVisibility(View.GONE);
                    }
                }
                // Runs after both success and error, clearing any indicator started by
                // showLoading.
                hideLoading();
            }
        });
        // Posting null to refreshTrigger is what starts the first load: switchMap reacts to each
        // posted value, whatever it is.
        viewModel.refreshTrigger.postValue(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the screen is destroyed, a background task waits 500 ms and then posts
        // ReceiveAwardDialog's awardId to its reload trigger on the main thread, if that trigger
        // is set.
        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MutableLiveData<Integer> reloadTrigger = ReceiveAwardDialog.reloadTrigger;
                        if (reloadTrigger != null) {
                            reloadTrigger.postValue(ReceiveAwardDialog.awardId);
                        }
                    }
                });
            }
        });
    }

    @Override
    public SigninActivityViewModel createViewModel() {
        // Scoped to this activity, ViewModelProvider returns the same SigninActivityViewModel
        // across configuration changes.
        return new ViewModelProvider(this).get(SigninActivityViewModel.class);
    }

    @Override
    public void bindViews() {
        // Binds the big card and buttons from activity_signin. All five views route taps through
        // ActivityClickListener to onClick, which acts on iv_close, tv_sign and rl_sign.
        this.signText = findViewById(R.id.tv_sign);
        this.dayText = findViewById(R.id.tv_day);
        this.rewardNameText = findViewById(R.id.tv_reward_name);
        this.rewardNumText = findViewById(R.id.tv_reward_num);
        this.closeButton = findViewById(R.id.iv_close);
        this.dayBackground = findViewById(R.id.rl_day_bg);
        this.rewardBackground = findViewById(R.id.rl_reward_bg);
        this.receivedIconLeft = findViewById(R.id.iv_received_left);
        this.receivedIconRight = findViewById(R.id.iv_received_right);
        this.signButton = findViewById(R.id.rl_sign);

        this.signText.setOnClickListener(new ActivityClickListener(this));
        this.closeButton.setOnClickListener(new ActivityClickListener(this));
        this.dayBackground.setOnClickListener(new ActivityClickListener(this));
        this.rewardBackground.setOnClickListener(new ActivityClickListener(this));
        this.signButton.setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signin;
    }
}
