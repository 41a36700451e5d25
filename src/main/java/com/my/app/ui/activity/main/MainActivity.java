/*
 * Hosts the four tab screens and the bottom navigation that switches between them. onCreate starts
 * ads, sound and startup checks, builds the four fragments in a fixed order, adds them all to one
 * container, and wires the nav so that a tapped title shows the matching fragment, updates
 * currentTab and reports page exit and enter events. Indices 0 to 3 must mean the same tab in
 * fragments, in the nav items and in currentTab. Background threads fetch sign-in state, global
 * info and reward status, then post UI work to the main thread.
 */
package com.my.app.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.bean.GlobalInfo;
import com.my.app.bean.Reward;
import com.my.app.bean.SigninData;
import com.my.app.ui.activity.signin.SigninActivity;
import com.my.app.ui.activity.update.UpgradeActivity;
import com.my.app.ui.base.BaseActivity;
import com.my.app.ui.base.BaseFragment;
import com.my.app.ui.dialog.CongratsOnTheRewardDialog;
import com.my.app.ui.dialog.ExitDialog;
import com.my.app.ui.dialog.HowToPlayDialog;
import com.my.app.ui.dialog.NetworkErrorDialog;
import com.my.app.ui.dialog.NewUserRewardDialog;
import com.my.app.ui.fragment.activity.ActivityFragment;
import com.my.app.ui.fragment.home.HomeFragment;
import com.my.app.ui.fragment.lottery.LotteryFragment;
import com.my.app.ui.fragment.my.MyFragment;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.AdCallback;
import unnamed.AdEventReporter;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.ApiError;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;
import unnamed.ConfigManager;
import unnamed.InitHelper;
import unnamed.MainHandler;
import unnamed.NetworkUtils;
import unnamed.Resource;
import unnamed.RewardedAd;
import unnamed.ShortToast;
import unnamed.SoundManager;
import unnamed.StartupChecker;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;

public class MainActivity extends BaseActivity {

    /**
     * Order is fixed by onCreate: 0 home, 1 lottery, 2 activity, 3 my. Tab titles, nav rows and
     * currentTab all use these indices.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public BottomNavigationView bottomNav;
    public RelativeLayout contentLayout;
    /**
     * Index into fragments of the tab the user is on; -1 until a tab is tapped or selectTabByTitle
     * runs, since the nav's initial setSelect(0) in onCreate does not change it.
     */
    public int currentTab = -1;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 makes the first
     * press always show it.
     */
    public long lastBackPressTime = 0;
    /**
     * Kept in a field so the ad callbacks created in the same call can reach the ad.
     */
    public RewardedAd rewardAd;

    /**
     * Set in onCreate, so it refers to the most recently created MainActivity.
     */
    public static MainActivity instance;
    public static MainActivity getInstance() {
        return instance;
    }
    /**
     * Switches tab without going through the nav listener, so no page events are reported and the
     * how-to-play dialog is not shown. An unknown title changes nothing. It needs onCreate to have
     * filled fragments, or get throws.
     */
    public void selectTabByTitle(String title) {
        if ("商城".equals(title)) {
            showFragment(fragments.get(0));
            bottomNav.setSelect(0);
            currentTab = 0;
        } else if ("抽奖".equals(title)) {
            showFragment(fragments.get(1));
            bottomNav.setSelect(1);
            currentTab = 1;
        } else if ("活动".equals(title)) {
            showFragment(fragments.get(2));
            bottomNav.setSelect(2);
            currentTab = 2;
        } else if ("我的".equals(title)) {
            showFragment(fragments.get(3));
            bottomNav.setSelect(3);
            currentTab = 3;
        }
    }
    @Override
    public void initViews() {
        bottomNav = findViewById(R.id.bottom_navigation);
        contentLayout = findViewById(R.id.rl_content);
    }

    @Override
    public void initData() {
    }

    /**
     * 将所有 Fragment 添加到容器中
     */
    public final void addFragmentsToContainer() {
        for (Fragment fragment : fragments) {
            // Each fragment is added in its own transaction to the same container; all of them
            // stay visible until showFragment hides the others.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment).commit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The instance and the ad attachment are set before super.onCreate, so code in the base
        // class's onCreate can already reach them. Saved fragments are not restored, because the
        // four tab fragments are built anew below.
        instance = this;
        AdManager.getInstance().attach(this);
        super.onCreate(null);
        SoundManager.getInstance().playBackground();
        InitHelper.getInstance().init();
        StartupChecker.getInstance().check();

        // When upgrade info is present, UpgradeActivity is opened on top and the rest of onCreate
        // still runs.
        if (Beta.getAppUpgradeInfo()!=null){
            startActivity(new Intent(this, UpgradeActivity.class));
        }
        MainApplication.getInstance().initSdks();

        // 先创建 Fragment 并添加进列表
        fragments.add(HomeFragment.newInstance());
        fragments.add(LotteryFragment.newInstance());
        fragments.add(ActivityFragment.newInstance());
        fragments.add(MyFragment.newInstance());

        // 添加到容器
        addFragmentsToContainer();

        // 默认显示第一个
        showFragment(fragments.get(0));


        // 设置底部导航
        bottomNav.addItem(new BottomNavigationView.Item(R.mipmap.ic_tab_mall, "商城"));
        // Item order must match fragments, because selectTabByTitle passes the same index to
        // bottomNav.setSelect and to fragments.get.
        bottomNav.addItem(new BottomNavigationView.Item(R.mipmap.ic_tab_lottery, "抽奖"));
        bottomNav.addItem(new BottomNavigationView.Item(R.mipmap.ic_tab_activity, "活动"));
        bottomNav.addItem(new BottomNavigationView.Item(R.mipmap.ic_tab_my, "我的"));
        // Tabs are matched to fragments by the title of the item that bottomNav passes, not by
        // its position in the nav.
        bottomNav.setOnItemSelectListener(new BottomNavigationView.OnItemSelectListener() {
            @Override
            public void onItemSelect(BottomNavigationView.Item item) {
                // No page_exit event is sent while no tab has been recorded, for example on the
                // first tap after launch.
                if (currentTab!=-1){
                    Map<String, Object> params = new HashMap<>();
                    params.put("category", "page_exit");
                    params.put("page_name", fragments.get(currentTab).getClass().getCanonicalName());
                    // Every tab fragment must extend BaseFragment, or this cast throws.
                    params.put("card_type_id", ((BaseFragment) fragments.get(currentTab)).getPageEnterCount());
                    AdEventReporter.getInstance().report(params);
                }
                if ("商城".equals(item.title)) {
                    // Guards on currentTab: a tap that names the tab already shown changes
                    // nothing, though the page_exit above has been sent.
                    if (currentTab == 0) {
                        return;
                    }
                    showFragment(fragments.get(0));
                    currentTab = 0;

                    Map<String, Object> params = new HashMap<>();
                    params.put("category", "page_enter");
                    params.put("page_name", fragments.get(currentTab).getClass().getCanonicalName());
                    params.put("card_type_id", ((BaseFragment) fragments.get(currentTab)).getPageEnterCount());
                    AdEventReporter.getInstance().report(params);
                } else if ("抽奖".equals(item.title)) {
                    if (currentTab == 1) {
                        return;
                    }
                    showFragment(fragments.get(1));
                    currentTab = 1;

                    // The how-to-play dialog appears only the first time the lottery tab is
                    // opened, since the flag is stored straight after showing it.
                    if (!AppPreferences.getInstance().isHowToPlayDialogShown()) {
                        HashMap<String, Object> params = new HashMap<>();
                        HowToPlayDialog.show(MainActivity.this, params);
                        AppPreferences.getInstance().markHowToPlayDialogShown();
                    }

                    Map<String, Object> params = new HashMap<>();
                    params.put("category", "page_enter");
                    params.put("page_name", fragments.get(currentTab).getClass().getCanonicalName());
                    params.put("card_type_id", ((BaseFragment) fragments.get(currentTab)).getPageEnterCount());
                    AdEventReporter.getInstance().report(params);


                    // The reward status is fetched on a new thread so the request stays off the
                    // main thread. A status of 0 shows the new-user dialog on the main thread, any
                    // other status refreshes the stored reward state, and an error does nothing.
                    if (!AppContextHolder.getInstance().isNewUserRewardChecked()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Resource<Integer> result = AccountManager.getInstance().getNewUserRewardStatus();
                                if (result.getError()==null){
                                    if (result.getData()==0){
                                        ThreadHelper.getInstance().runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                NewUserRewardDialog.show(MainActivity.this);
                                            }
                                        });
                                    }else {
                                        AppContextHolder.getInstance().refreshNewUserReward();
                                    }
                                }
                            }
                        }).start();
                    }
                } else if ("活动".equals(item.title)) {
                    if (currentTab == 2) {
                        return;
                    }
                    // Same pattern as the other tabs: show the fragment, record its index, then
                    // report page_enter with that fragment's class name and enter count.
                    showFragment(fragments.get(2));
                    currentTab = 2;

                    Map<String, Object> params = new HashMap<>();
                    params.put("category", "page_enter");
                    params.put("page_name", fragments.get(currentTab).getClass().getCanonicalName());
                    params.put("card_type_id", ((BaseFragment) fragments.get(currentTab)).getPageEnterCount());
                    AdEventReporter.getInstance().report(params);
                } else if ("我的".equals(item.title)) {
                    if (currentTab == 3) {
                        return;
                    }
                    showFragment(fragments.get(3));
                    currentTab = 3;
                    Map<String, Object> params = new HashMap<>();
                    params.put("category", "page_enter");
                    params.put("page_name", fragments.get(currentTab).getClass().getCanonicalName());
                    params.put("card_type_id", ((BaseFragment) fragments.get(currentTab)).getPageEnterCount());
                    AdEventReporter.getInstance().report(params);
                }
            }
        });
        // Rows are built only after all four items are added; the listener is read at tap time, so
        // it only has to be set before the user taps.
        bottomNav.addItemViews();
        // Highlights the first row to match the fragment shown above; this does not call the
        // listener, so no page_enter is reported at launch.
        bottomNav.setSelect(0);

        // Sign-in state is fetched only when hasPermission is true; if isSign is 0, SigninActivity
        // is started through a post to MainHandler, and a failed request is ignored.
        if (AppPreferences.getInstance().hasPermission()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Resource<SigninData> result = AccountManager.getInstance().getSignData();
                    if (result.getError()==null){
                        SigninData data = result.getData();
                        if (data.isSign==0){
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(MainActivity.this, SigninActivity.class));
                                }
                            });
                        }
                    }
                }
            }).start();
        }
        // Global info is fetched again on every onCreate and stored in preferences; on error the
        // stored value stays as it was.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Resource<GlobalInfo> result = AccountManager.getInstance().getGlobalInfo();
                if (result.getError()==null){
                    GlobalInfo info = result.getData();
                    AppPreferences.getInstance().setGlobalInfo(info);
                }
            }
        }).start();
    }

    @Override
    public boolean isAdEnabled() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; the activity closes only through a second quick
        // press or the exit dialog's confirm.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            // Double press to exit: a press at time 0 shows the toast and stores the time; another
            // at 1500 ms gives 1500, not above 2000, so the activity finishes, while one at 2500
            // ms shows the toast again and resets the time.
            if (AppPreferences.getInstance().isStoreReview()){
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    // 第一次按返回键，显示提示
                    ToastUtil.show("再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // 第二次按返回键，退出程序
                    this.finish();
                }
            }else {
                // Outside store review, back opens a confirm dialog instead; the empty map is
                // passed as its parameters.
                ExitDialog.show(this, new HashMap<>(), new ExitDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        MainActivity.this.finish();
                        // After finish, System.exit ends the whole process rather than only this
                        // activity.
                        System.exit(0);
                    }
                    @Override
                    public void onCancel() {
                        // Cancelling loads a rewarded video for the exit placement; the exit
                        // reward is claimed only from onClose, and only if the video was watched
                        // through.
                        rewardAd = AdManager.getInstance().loadRewardedAd(MainActivity.this, ConfigManager.getInstance().getAdUnitId(AdType.REWARDED_VIDEO, "退出"), new AdCallback() {
                            @Override
                            public void onShow() {
                                ShortToast.show("看视频即可领取奖励～");
                                rewardAd.show(MainActivity.this);
                            }
                            @Override
                            public void onClose() {
                                // Closing early earns nothing; only a finished video leads to the
                                // claim request.
                                if (rewardAd.isRewardEarned()) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The claim is a network call on its own thread; on
                                            // success the congratulations dialog is posted to the
                                            // main thread with the returned reward.
                                            Resource<Reward> result = AccountManager.getInstance().claimExitReward();
                                            ApiError error = result.getError();
                                            if (error!=null){
                                                ShortToast.show(error.getMessage());
                                            }else {
                                                MainHandler.getInstance().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Reward reward = result.getData();
                                                        HashMap<String, Object> params = new HashMap<>();
                                                        CongratsOnTheRewardDialog.showRewardCongrats(MainActivity.this, params, reward);
                                                    }
                                                });
                                            }
                                        }
                                    }).start();
                                } else {
                                    ShortToast.show("看完视频才可领取奖励～");
                                }
                            }
                            @Override
                            public void onLoadFail() {
                                ShortToast.show("广告加载失败");
                            }
                        });

                        // If the ad is already ready when loadRewardedAd returns, it is shown at
                        // once.
                        if (rewardAd != null && rewardAd.isReady()) {
                            ShortToast.show("看视频即可领取奖励～");
                            rewardAd.show(MainActivity.this);
                        }
                    }
                });
            }
            return true;
        }
        // Any key other than back goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so returning to the app without a network raises the error
        // dialog again.
        checkNetwork();

        SoundManager.getInstance().resume();

        // Only when the my tab is current, its ad is refreshed after a 500 ms pause on a
        // background thread, then on the UI thread; index 3 must hold the MyFragment for the cast.
        if (currentTab == 3) {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyFragment myFragment = (MyFragment) fragments.get(3);
                                myFragment.refreshAd();
                            }
                        });
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Every fragment is hidden first, the target included, and then only the target is shown. A
     * failed commit, such as one after the state has been saved, is printed and not rethrown.
     */
    public void showFragment(Fragment fragment) {
        hideAllFragments();
        try{
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Retry runs the check again, so the dialog keeps coming back until a network is available.
     */
    public final void checkNetwork() {
        if (!NetworkUtils.getInstance().isNetworkAvailable()){
            NetworkErrorDialog.show(MainActivity.this, new HashMap<>(), new NetworkErrorDialog.Listener() {
                @Override
                public void onRetry() {
                    checkNetwork();
                }
            });
        }
    }

    /**
     * Each hide is its own transaction, so an exception for one fragment is printed and the rest
     * are still hidden.
     */
    public final void hideAllFragments() {
        for (Fragment fragment : fragments) {
            try {
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
