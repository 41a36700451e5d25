/*
 * Shows a leveled benefits screen where the user can claim a daily reward and per-level rewards.
 * The ViewModel delivers WelfareInfo through welfareLiveData. The observer refills the pager's
 * page list and the level lookup map, then sets the daily-claim state and its countdown. The
 * ViewPager2 page callback renders the selected level's next-level requirements, claim state and
 * coin amounts. Claims run on background threads and post UI work through MainThreadPoster;
 * onCreate uses viewPager right after super.onCreate, so the views must already be found by then.
 */
package com.my.app.ui.activity.daily_benefits;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.my.app.R;
import com.my.app.bean.Reward;
import com.my.app.bean.WelfareInfo;
import com.my.app.ui.anim.AnimHolder;
import com.my.app.ui.base.BaseActivity;
import com.my.app.ui.dialog.CongratsOnTheRewardDialog;
import com.my.app.ui.dialog.utils.LoadingUtils;
import com.wxfggzs.sdk.statusbar.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AdEventReporter;
import unnamed.GsonHolder;
import unnamed.ActivityClickListener;
import unnamed.SoundManager;
import unnamed.DurationFormatter;
import unnamed.AdLogger;
import unnamed.AdManager;
import unnamed.AdCallback;
import unnamed.AdType;
import unnamed.MainThreadPoster;
import unnamed.RewardedAd;
import unnamed.ApiError;
import unnamed.ShortToast;
import unnamed.ConfigManager;
import unnamed.Resource;
import unnamed.AccountManager;

/**
 * Clicks from every wired view go to onClick, which branches on the view id; page rendering is
 * driven by the LiveData observer and the page-change callback registered in onCreate.
 */
public class DailyBenefitsActivity extends BaseActivity<DailyBenefitsActivityViewModel> implements View.OnClickListener {
    public TextView levelCoinText;
    public TextView countdownText;
    public TextView actionText;
    public TextView claimButtonText;
    public TextView dayCoinText;
    public TextView upgradeHint;
    public LinearLayout backLayout;
    public LinearLayout countdownLayout;
    public ImageView backButton;
    public ImageView prevArrow;
    public ImageView nextArrow;
    public FunProgressView loginProgress;
    public FunProgressView adProgress;
    public FunProgressView inviteProgress;
    public ViewPager2 viewPager;
    public RelativeLayout dayClaimLayout;
    public RelativeLayout levelClaimLayout;
    /**
     * The rewarded ad from the latest daily-claim attempt. It is assigned right after loading,
     * before the callback reads it in onShow and onClose.
     */
    public RewardedAd rewardAd;

    /**
     * Set to the same response object as currentWelfare on each successful refresh; the countdown
     * and the progress bars read user-wide totals from it.
     */
    public WelfareInfo welfareData;
    /**
     * Read by the daily-claim branch to check isReceiveDayReward, and by onPageSelected to decide
     * which page is the user's own level.
     */
    public WelfareInfo currentWelfare;
    /**
     * Backs the pager: this same list instance is handed to Adapter, so the observer clears it,
     * refills it in place and calls notifyDataSetChanged instead of replacing it.
     */
    public List<WelfareInfo.WelfareListVo> welfareListItems = new ArrayList<>();
    /**
     * Maps every level in the response, including ones above the user's, to its entry so a page
     * can look up the next level's requirements. It is written on each refresh without being
     * cleared, so an entry stays until the same level overwrites it.
     */
    public Map<Integer,WelfareInfo.WelfareListVo> levelVoMap = new HashMap<>();
    /**
     * Level of the page last selected, passed to claimLevelReward when the level reward is
     * claimed.
     */
    public int currentLevel;
    public Adapter pagerAdapter;
    /**
     * The countdown to the next daily claim; a new one or onDestroy cancels it.
     */
    public CountDownTimer countdownTimer;
    public static final String TAG = "DailyBenefitsActivity";


    @Override
    public void initViews() {
        StatusBarUtil.setTranslucent(this, 0);
    }

    @Override
    public DailyBenefitsActivityViewModel createViewModel() {
        return new ViewModelProvider(this).get(DailyBenefitsActivityViewModel.class);
    }

    @Override
    public void onClick(View view) {

        // Back area or back icon: a button_click event is reported before the activity finishes.
        if(view.getId() == R.id.OO〇
            || view.getId() == R.id.o〇8oo〇O8){
            Map<String, Object> map = new HashMap<>();
            // 事件
            map.put("category", "button_click");
            // 页面名称
            map.put("page_name", DailyBenefitsActivity.class.getCanonicalName());
            // 按钮名称
            map.put("button_name", "返回");
            // 上报事件
            AdEventReporter.getInstance().reportEvent(map);
            finish();
        }else if(view.getId() == R.id.〇OO0){
            viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
        }else if(view.getId() == R.id.〇o8〇0){
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
        }else if(view.getId() == R.id.〇8〇〇00
                || view.getId() == R.id.O0o〇〇){
            // The label text doubles as the claimed flag. onPageSelected sets it from the entry's
            // isReceiveLevelReward, and a successful claim sets it directly.
            if("已领取".equals(claimButtonText.getText().toString())){
                return;
            }
            // The claim is a blocking network call, so it runs off the main thread; only the view
            // updates are posted back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Resource<List<Reward>> rewardResp = AccountManager.getInstance().claimLevelReward(currentLevel);
                    ApiError apiError = rewardResp.getError();
                    if (apiError != null){
                        ShortToast.show(apiError.getMessage());
                    }else {

                        List<Reward> data = rewardResp.getData();
                        // One posted runnable per reward, so a response with two rewards shows two
                        // dialogs and sets the same background twice. An empty list leaves the
                        // button unchanged. Unlike the daily claim, this branch doesn't post to
                        // viewModel.trigger, so the welfare data isn't reloaded here.
                        for(Reward reward : data){
                            // 需要和UI有交互的操作，中转到主线程
                            MainThreadPoster.getInstance().post(new Runnable() {
                                @Override
                                public void run() {

                                    // 切换背景图（以及对应的按钮文字、要做到同步）
                                    levelClaimLayout.setBackground(getDrawable(R.mipmap.O〇));
                                    claimButtonText.setText("已领取");

                                    Map<String, Object> map = new HashMap<>();
                                    map.put("page_source", DailyBenefitsActivity.class.getCanonicalName());
                                    // 显示奖励恭喜弹窗
                                    CongratsOnTheRewardDialog.showRewardCongrats(DailyBenefitsActivity.this, map, reward);
                                }
                            });
                        }
                    }
                }
            }).start();
        }else if(view.getId() == R.id.O〇
                || view.getId() == R.id.o〇〇〇8O0〇8){
            // Daily claim proceeds only once data has loaded and isReceiveDayReward is 0;
            // otherwise the click does nothing.
            if(currentWelfare != null && currentWelfare.isReceiveDayReward == 0){

                // 开关打开时跳过广告直接领取
                if (AppConfig.directClaim) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Resource<List<Reward>> rewardResp = AccountManager.getInstance().claimDayReward();
                            ApiError apiError = rewardResp.getError();
                            if (apiError != null){
                                ShortToast.show(apiError.getMessage());
                            }else {

                                List<Reward> data = rewardResp.getData();
                                for(Reward reward : data){
                                    // 需要和UI有交互的操作，中转到主线程
                                    MainThreadPoster.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {

                                            Map<String, Object> map = new HashMap<>();
                                            map.put("page_source", DailyBenefitsActivity.class.getCanonicalName());
                                            // 显示奖励恭喜弹窗
                                            CongratsOnTheRewardDialog.showRewardCongrats(DailyBenefitsActivity.this, map, reward);

                                            // 刷新主页面
                                            viewModel.trigger.postValue(null);
                                        }
                                    });
                                }
                            }
                        }
                    }).start();
                    // Skips the ad flow entirely when the direct-claim switch is on.
                    return;
                }

                // 一键领取
                AdCallback adCallback = new AdCallback(){

                    @Override
                    public void onClose() {

                        // rewardAd is read at close time and holds the ad from the most recent
                        // attempt. The reward is claimed only if that ad reports the viewer earned
                        // it.
                        if(rewardAd.isRewarded()){

                            // After a successful claim, each posted runnable also posts to
                            // viewModel.trigger. That reloads the welfare data, so the observer
                            // switches the day area to the claimed state and starts the countdown.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Resource<List<Reward>> rewardResp = AccountManager.getInstance().claimDayReward();
                                    ApiError apiError = rewardResp.getError();
                                    if (apiError != null){
                                        ShortToast.show(apiError.getMessage());
                                    }else {

                                        List<Reward> data = rewardResp.getData();
                                        for(Reward reward : data){
                                            // 需要和UI有交互的操作，中转到主线程
                                            MainThreadPoster.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {

                                                    Map<String, Object> map = new HashMap<>();
                                                    map.put("page_source", DailyBenefitsActivity.class.getCanonicalName());
                                                    // 显示奖励恭喜弹窗
                                                    CongratsOnTheRewardDialog.showRewardCongrats(DailyBenefitsActivity.this, map, reward);

                                                    // 刷新主页面
                                                    viewModel.trigger.postValue(null);
                                                }
                                            });
                                        }
                                    }
                                }
                            }).start();
                        }else{
                            ShortToast.show("看完视频才可领取奖励～");
                        }
                    }

                    @Override
                    public void onShow() {
                        // 隐藏加载弹窗
                        LoadingUtils.getInstance().dismiss();

                        Map<String, Object> map = new HashMap<>();
                        map.put("target","每日福利一键领取");
                        rewardAd.setExtras(map);
                        // 先加载，后显示
                        rewardAd.show(DailyBenefitsActivity.this);
                        ShortToast.show("看完视频即可领取奖励");

                        SoundManager.getInstance().playIntro();
                    }

                    // Load failure: the loading dialog shown in the not-ready path is dismissed
                    // here.
                    @Override
                    public void onError() {
                        ShortToast.show("广告加载失败");
                        // 隐藏加载弹窗
                        LoadingUtils.getInstance().dismiss();
                    }
                };
                // Returns null when no ad can be created, which is handled below with a failure
                // toast.
                RewardedAd tempAd = AdManager.getInstance().loadRewardedAd(this,
                        ConfigManager.getInstance().getAdConfig(AdType.REWARDED_VIDEO, "每日福利"), adCallback);

                rewardAd = tempAd;

                if(tempAd != null){
                    // Already loaded: the extras and callback are set again on this path, and the
                    // ad is shown at once without a loading dialog.
                    if(tempAd.isReady()){
                        Map<String, Object> map = new HashMap<>();
                        map.put("target", "每日福利一键领取");
                        rewardAd.setExtras(map);
                        rewardAd.setCallback(adCallback);

                        ShortToast.show("看完视频即可领取奖励");
                        // 先加载，后显示
                        rewardAd.show(DailyBenefitsActivity.this);
                    }else{
                        // 显示加载弹窗
                        LoadingUtils.getInstance().show(this);
                    }
                }else{
                    ShortToast.show("广告加载失败");
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter starts with the empty list; pages appear only after the first refresh fills
        // it.
        pagerAdapter = new Adapter(this, welfareListItems);
        viewPager.setAdapter(pagerAdapter);

        viewModel.welfareLiveData.observe(this, new Observer<Resource<WelfareInfo>>() {
            @Override
            public void onChanged(Resource<WelfareInfo> resp) {
                AdLogger.d(TAG, "onChanged");
                ApiError apiError = resp.getError();
                // A failed refresh is only logged, so the screen keeps whatever it showed before.
                if (apiError != null){
                    AdLogger.d(TAG, apiError.toString());
                }else {
                    welfareData = resp.getData();
                    currentWelfare = welfareData;
                    AdLogger.d(TAG, "onChanged" + GsonHolder.getInstance().getGson().toJson(welfareData));
                    welfareListItems.clear();

                    List<WelfareInfo.WelfareListVo> welfareListVos = welfareData.welfareListVos;
                    if (welfareListVos != null) {
                        for (WelfareInfo.WelfareListVo welfareListVo : welfareListVos) {
                            // Only levels up to the user's own become pages, but all levels go
                            // into the map. For example, at level 3 with levels 0 to 5, four pages
                            // exist while the map holds six entries.
                            if (welfareListVo.level <= welfareData.level) {
                                welfareListItems.add(welfareListVo);
                            }
                            levelVoMap.put(welfareListVo.level, welfareListVo);
                        }
                    }

                    pagerAdapter.notifyDataSetChanged();
                    // 判断是否已领取每日奖励
                    if(welfareData.isReceiveDayReward == 1){
                        dayClaimLayout.setBackground(getDrawable(R.mipmap.O〇));
                        actionText.setText("明日在来");

                        // 开启倒计时，计算下次领取时间戳，与当前的时间戳的差值，然后通过CountDownTimer组件来显示
                        long timeDifference = welfareData.nextReceiveTime - System.currentTimeMillis();
                        if(timeDifference > 0){
                            countdownLayout.setVisibility(View.VISIBLE);

                            // A refresh while a countdown runs would otherwise leave two timers
                            // writing to countdownText.
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                            // Each tick recomputes the remaining time from nextReceiveTime and the
                            // clock rather than using millisUntilFinished. When the timer ends,
                            // onFinish does nothing, so the last text stays on screen.
                            countdownTimer = new CountDownTimer(timeDifference, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                    long diff = welfareData.nextReceiveTime - System.currentTimeMillis();
                                    String time = DurationFormatter.formatDuration(diff);
                                    countdownText.setText(time);
                                }

                                @Override
                                public void onFinish() {
                                }
                            }.start();

                        }else{

                            countdownLayout.setVisibility(View.GONE);
                        }
                    }else{
                        // Unclaimed state: the unclaimed background and the one-click label, with
                        // no countdown.
                        dayClaimLayout.setBackground(getDrawable(R.mipmap.〇o08o));
                        actionText.setText("一键领取");
                        countdownLayout.setVisibility(View.GONE);
                    }
                    // The level is used directly as the page index. They match only when entries
                    // run from level 0 upward without gaps; for example, levels 0 to 3 sit at
                    // positions 0 to 3.
                    viewPager.setCurrentItem(welfareData.level,false);
                }
            }
        });

        // 首次触发一次刷新
        viewModel.trigger.postValue(null);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Guards selections before the first successful refresh, when no entries exist
                // yet.
                if (welfareData == null){
                    return;
                }
                // position indexes the filtered page list, so it is at most the user's level.
                WelfareInfo.WelfareListVo welfareListVo = welfareListItems.get(position);
                currentLevel = welfareListVo.level;
                try{
                    // The requirements depend on a next level existing. On the highest level they
                    // keep the previous page's values.
                    WelfareInfo.WelfareListVo nextLevelVo = levelVoMap.get(welfareListVo.level + 1);
                    if (nextLevelVo != null){
                        upgradeHint.setText(String.format("升V%d所需",nextLevelVo.level));
                        loginProgress.setProgress(nextLevelVo.loginDayNum,welfareData.loginDayNum);
                        adProgress.setProgress(nextLevelVo.watchVideoNum,welfareData.watchVideoNum);
                        inviteProgress.setProgress(nextLevelVo.inviteNum,welfareData.inviteNum);
                        // Invite progress is shown only when the next level requires at least one
                        // invite; null counts as none.
                        if (nextLevelVo.inviteNum == null || nextLevelVo.inviteNum == 0){
                            inviteProgress.setVisibility(View.GONE);
                        }else {
                            inviteProgress.setVisibility(View.VISIBLE);
                        }
                    }

                    // The day-claim area belongs only to the user's own level page. Other pages
                    // hide it and its countdown, and returning to the own page doesn't re-show the
                    // countdown until the next refresh.
                    if(welfareListVo.level == currentWelfare.level)
                    {
                        actionText.setVisibility(View.VISIBLE);
                        dayClaimLayout.setVisibility(View.VISIBLE);
                    }else{
                        actionText.setVisibility(View.GONE);
                        countdownLayout.setVisibility(View.GONE);
                        dayClaimLayout.setVisibility(View.GONE);
                    }

                    // A value of 1 means this level's reward was already claimed; that sets the
                    // label text the click guard checks.
                    if(welfareListVo.isReceiveLevelReward == 1){
                        claimButtonText.setText("已领取");
                        levelClaimLayout.setBackground(getDrawable(R.mipmap.O〇));
                    }else{
                        claimButtonText.setText("领取");
                        levelClaimLayout.setBackground(getDrawable(R.mipmap.〇o08o));
                    }

                    // 等级奖励列表
                    List<Reward> levelRewardList = welfareListVo.levelRewardList;
                    // Only the wish_coin reward is shown. If several match, the last one wins; if
                    // none match, the text keeps the previous page's value.
                    for(Reward reward : levelRewardList){
                        if("wish_coin".equals(reward.rewardKey)){
                            levelCoinText.setText(String.format("X%d",reward.rewardNum));
                        }
                    }

                    // 每日奖励列表
                    List<Reward> dayRewardList = welfareListVo.dayRewardList;
                    for(Reward reward : dayRewardList){
                        if("wish_coin".equals(reward.rewardKey)){
                            dayCoinText.setText(String.format("X%d",reward.rewardNum));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancelling stops ticks from writing to countdownText after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Finds the views and wires clicks. Each claim area registers both its container and its
     * label, matching the paired ids in onClick, and every listener wraps this activity.
     */
    @Override
    public void initData() {

        backLayout = findViewById(R.id.OO〇);
        backButton = findViewById(R.id.o〇8oo〇O8);
        viewPager = findViewById(R.id.OO8oo〇);
        levelCoinText = findViewById(R.id.OOo0O8〇〇0);

        countdownLayout = findViewById(R.id.o8o0);
        countdownText = findViewById(R.id.〇8OOO);

        levelClaimLayout = findViewById(R.id.〇8〇〇00);
        claimButtonText = findViewById(R.id.O0o〇〇);

        dayClaimLayout = findViewById(R.id.O〇);
        actionText = findViewById(R.id.o〇〇〇8O0〇8);

        backLayout.setOnClickListener(new ActivityClickListener(this));
        backButton.setOnClickListener(new ActivityClickListener(this));
        dayClaimLayout.setOnClickListener(new ActivityClickListener(this));
        actionText.setOnClickListener(new ActivityClickListener(this));

        prevArrow = findViewById(R.id.〇OO0);
        nextArrow = findViewById(R.id.〇o8〇0);
        dayCoinText = findViewById(R.id.oo0〇);

        prevArrow.setOnClickListener(new ActivityClickListener(this));
        nextArrow.setOnClickListener(new ActivityClickListener(this));
        levelClaimLayout.setOnClickListener(new ActivityClickListener(this));
        claimButtonText.setOnClickListener(new ActivityClickListener(this));

        loginProgress = findViewById(R.id.OO〇800Oo8);
        adProgress = findViewById(R.id.OOo);
        inviteProgress = findViewById(R.id.o〇8〇);

        // Fixed titles; the values come from setProgress in onPageSelected.
        loginProgress.setTitle("登录天数");
        adProgress.setTitle("广告次数");
        inviteProgress.setTitle("邀请好友");

        upgradeHint = findViewById(R.id.O0〇〇0〇o0o);

        // 添加动画
        AnimHolder.animate(prevArrow);
        AnimHolder.animate(nextArrow);
    }

    /**
     * The layout that all of initData's findViewById calls resolve against.
     */
    @Override
    public int getLayoutId() {
        return R.layout.Oo0;
    }
}
