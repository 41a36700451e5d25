/*
 * Shows the user's personal page (coin count, card-box count, avatar, nickname, a grid of function
 * items and a list of daily tasks) and routes taps to other pages, external web pages, a sound
 * toggle or a Wechat binding flow. initView binds the views and listeners first.
 * onViewStateRestored then creates the adapters, observes the three LiveData streams of
 * MyFragmentViewModel and posts each refresh trigger once so the first loads start. Observer
 * results are copied into funItems and taskItems in place, and the matching adapter is notified.
 * Most taps also send a button_click event through AdEventReporter when it is enabled.
 */
package com.my.app.ui.fragment.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.app.R;
import com.my.app.bean.DayTask;
import com.my.app.bean.UserInfo;
import com.my.app.ui.activity.ActivityManager;
import com.my.app.ui.activity.signin.SigninActivity;
import com.my.app.ui.base.BaseFragment;
import com.my.app.ui.dialog.ConfirmLoginDialog;
import com.my.app.ui.view.NativeAdView;
import com.my.app.ui.view.WishCoinView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.AdLogger;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.GsonHolder;
import unnamed.ImageLoader;
import unnamed.Resource;
import unnamed.SoundManager;
import unnamed.ToastUtil;
import unnamed.WechatAuthCallback;
import unnamed.WechatLoginHelper;

/**
 * Acts as the OnClickListener for its own views: directly for two icons, and wrapped in
 * ActivityClickListener for the rest.
 */
public class MyFragment extends BaseFragment<MyFragmentViewModel> implements View.OnClickListener {

    /**
     * Log tag passed to AdLogger.
     */
    public static final String TAG = "MyFragment";
    public WishCoinView wishCoinView;
    public RecyclerView taskRecycler;
    public RecyclerView funRecycler;
    public RelativeLayout signinLayout;
    public ImageView bindWechatIcon;
    public ImageView giftIcon;
    public ImageView cardIcon;
    public TextView nicknameText;
    public TextView vipLabel;
    public ImageView soundToggle;

    public ImageView avatarView;
    public NativeAdView adView;
    public TextView vipText;

    /**
     * These list objects are handed to the adapters in onViewStateRestored. Observers clear and
     * refill them rather than replacing the objects.
     */
    public List<FunAdapter.Item> funItems = new ArrayList<>();
    public List<DayTask> taskItems = new ArrayList<>();
    public FunAdapter funAdapter;
    public TaskAdapter taskAdapter;

    public SwipeRefreshLayout refreshLayout;
    public TextView cardCountText;
    public RelativeLayout walletLayout;
    public TextView rechargeIcon;
    public ImageView helpIcon;

    /**
     * Attaches an empty arguments Bundle; no argument is read anywhere in this class.
     */
    public static MyFragment newInstance() {

        Bundle args = new Bundle();

        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The null check covers calls made before initView has bound adView.
     */
    public void refreshAd() {
        if(adView != null) {
            adView.reload();
        }
    }



    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id. Each id matches a view bound in initView; for
        // example, the avatar branch fires for avatarView.
        int id = view.getId();
        // The ids of bindWechatIcon and giftIcon, both hidden in initView, open fixed web pages
        // through ACTION_VIEW. Neither branch sends a report.
        if (id == R.id.〇O8O00oo〇) {
            Uri uri = Uri.parse("https://pay.qq.com/ipay/mobile-game/index.shtml?game=wzry&pf=__mds_ios_whitelist_wx_cp27");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.id.OO〇8) {
            Uri uri = Uri.parse("https://pay.qq.com/ipay/mobile-game/index.shtml?game=cjm&pf=__mds_ios_whitelist_wx_cp27");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.id.o〇Oooo〇〇) {
            // The toggle's selected state is flipped, saved through setMusicEnabled, and only then
            // is applySoundSetting called. initView seeds the icon from isMusicEnabled, so the
            // icon and the preference start out agreeing.
            boolean isOpened = soundToggle.isSelected();
            soundToggle.setSelected(!isOpened);
            AppPreferences.getInstance().setMusicEnabled(!isOpened);
            SoundManager.getInstance().applySoundSetting();
            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> reportParam = new HashMap<>();
                reportParam.put("category", "button_click");
                reportParam.put("button_name", "音效");
                reportParam.put("page_name", MyFragment.class.getCanonicalName());
                AdEventReporter.getInstance().report(reportParam);
            }
        }else if(id == R.id.〇o〇O8〇){
            ActivityManager.openPage(getContext(),"关于");
            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> reportParam = new HashMap<>();
                reportParam.put("category", "button_click");
                reportParam.put("button_name", "设置");
                reportParam.put("page_name", MyFragment.class.getCanonicalName());
                AdEventReporter.getInstance().report(reportParam);
            }
        }
        else if (id == R.id.〇800〇O|| id == R.id.OO0oo8〇O
                ||id == R.id.o〇OO || id == R.id.〇〇0o〇〇OOO) {//卡包
            ActivityManager.openPage(getContext(),"卡包");
            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> reportParam = new HashMap<>();
                reportParam.put("category", "button_click");
                reportParam.put("button_name", "卡包");
                reportParam.put("page_name", MyFragment.class.getCanonicalName());
                AdEventReporter.getInstance().report(reportParam);
            }
        } else if(id == R.id.〇OOO){
            Intent intent = new Intent(getContext(), SigninActivity.class);
            intent.putExtra("page_source", MyFragment.class.getCanonicalName());
            startActivity(intent);

            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> reportParam = new HashMap<>();
                reportParam.put("category", "button_click");
                reportParam.put("button_name", "签到");
                reportParam.put("page_name", MyFragment.class.getCanonicalName());
                AdEventReporter.getInstance().report(reportParam);
            }
        } else if(id == R.id.oO) {
            AdLogger.log(TAG, "click avatar");
            if(AppPreferences.getInstance().isStoreReview()) {
                return;
            }
            UserInfo userInfo = AppPreferences.getInstance().getUserInfo();
            if(userInfo == null) {
                ToastUtil.show("获取用户信息失败");
                return;
            }

            if(userInfo.isBindingWechatAccount == null) {
                ToastUtil.show("获取用户状态失败");
                return;
            }

            AdLogger.log(TAG, "userInfo:" + GsonHolder.getInstance().getGson().toJson(userInfo));
            // Only the value 0 starts binding; for example, a flag of 1 falls through to the
            // profile page in the else branch.
            if(userInfo.isBindingWechatAccount == 0) // 绑定
            {
                Map<String, Object> params = new HashMap<>();
                params.put("page_source", MyFragment.class.getCanonicalName());

                // The button_click report below runs right after showLoginDialog returns, whether
                // or not the user later agrees.
                ConfirmLoginDialog.showLoginDialog(getActivity(), params, new ConfirmLoginDialog.Listener() {
                    @Override
                    public void onAgree() {
                        AdLogger.log(TAG, "开始微信登录" );
                        WechatLoginHelper.login(getContext(), new WechatAuthCallback() {
                            @Override
                            public void onSuccess(String code) {
                                AdLogger.log(TAG, "code received");
                                // bindWechat runs on a new Thread, and its outcome is read through
                                // getError(). The success path uses postValue, which LiveData
                                // allows from a non-main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ApiError apiError = AccountManager.getInstance().bindWechat(code).getError();
                                        if(apiError != null) {
                                            ToastUtil.show(apiError.getMessage());
                                            if (AdEventReporter.getInstance().isEnabled()) {
                                                Map<String, Object> reportParam = new HashMap<>();
                                                reportParam.put("category", "wechat_bind_fail");
                                                reportParam.put("error_code", apiError.getCode());
                                                reportParam.put("error_message", apiError.getMessage());
                                                reportParam.put("page_name", MyFragment.class.getCanonicalName());
                                                AdEventReporter.getInstance().report(reportParam);
                                            }
                                        } else {
                                            ToastUtil.show("绑定成功");
                                            // Reloads user info, so the userLiveData observer
                                            // redraws vipLabel with the new binding flag.
                                            viewModel.refreshUserTrigger.postValue(null);
                                            if (AdEventReporter.getInstance().isEnabled()) {
                                                Map<String, Object> reportParam = new HashMap<>();
                                                reportParam.put("category", "wechat_bind_succ");
                                                reportParam.put("page_name", MyFragment.class.getCanonicalName());
                                                AdEventReporter.getInstance().report(reportParam);
                                            }
                                        }

                                        // wechat_auth_succ is reported after either bind outcome,
                                        // because reaching onSuccess means an auth code was
                                        // received.
                                        if (AdEventReporter.getInstance().isEnabled()) {
                                            Map<String, Object> reportParam = new HashMap<>();
                                            reportParam.put("category", "wechat_auth_succ");
                                            reportParam.put("page_name", MyFragment.class.getCanonicalName());
                                            AdEventReporter.getInstance().report(reportParam);

                                        }
                                    }
                                }).start();

                            }

                            @Override
                            public void onError(ApiError e) {
                                AdLogger.log(TAG, "e:" + e.getMessage());
                                if (AdEventReporter.getInstance().isEnabled()) {
                                    Map<String, Object> reportParam = new HashMap<>();
                                    reportParam.put("category", "wechat_auth_fail");
                                    reportParam.put("error_code", e.getCode());
                                    reportParam.put("error_message", e.getMessage());
                                    reportParam.put("page_name", MyFragment.class.getCanonicalName());
                                    AdEventReporter.getInstance().report(reportParam);
                                }
                            }
                        });

                    }
                });

                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> reportParam = new HashMap<>();
                    reportParam.put("category", "button_click");
                    reportParam.put("button_name", "绑定微信");
                    reportParam.put("page_name", MyFragment.class.getCanonicalName());
                    AdEventReporter.getInstance().report(reportParam);
                }
            } else {
                ActivityManager.openPage(getContext(), "个人信息");
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> reportParam = new HashMap<>();
                    reportParam.put("category", "button_click");
                    reportParam.put("button_name", "头像");
                    reportParam.put("page_name", MyFragment.class.getCanonicalName());
                    AdEventReporter.getInstance().report(reportParam);
                }
            }
        }
    }

    /**
     * When the fragment becomes visible again (hidden is false), user info and the ad are
     * reloaded. Any exception from these is printed rather than thrown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            try {
                viewModel.refreshUserTrigger.postValue(null);
                adView.reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The coin view is refreshed on every resume, separately from the wishCoin value set by
        // the userLiveData observer.
        wishCoinView.refreshCoinCount();
    }

    /**
     * Runs after initView has bound the views, because it dereferences funRecycler, taskRecycler
     * and refreshLayout. Observing with getViewLifecycleOwner removes each observer when the view
     * is destroyed, so a recreated view starts with only the new observers.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        funAdapter = new FunAdapter(getContext(), funItems);
        taskAdapter = new TaskAdapter(getContext(), taskItems);

        // Function items use a three-column grid; tasks use a vertical list.
        funRecycler.setLayoutManager(new GridLayoutManager(getContext(),3));
        funRecycler.setAdapter(funAdapter);
        taskRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        taskRecycler.setAdapter(taskAdapter);

        viewModel.funLiveData.observe(getViewLifecycleOwner(), new Observer<Resource<List<FunAdapter.Item>>>() {
            @Override
            public void onChanged(Resource<List<FunAdapter.Item>> listResource) {
                // Only this observer stops the pull-to-refresh spinner, on success or error. The
                // task result does not affect it.
                refreshLayout.setRefreshing(false);
                if(listResource.getError() !=null) {
                    ToastUtil.show("数据获取失败");
                } else {
                    List<FunAdapter.Item> list = listResource.getData();
                    funItems.clear();
                    funItems.addAll(list);
                    funAdapter.notifyDataSetChanged();
                }
            }
        });
        // Each trigger is posted right after its observer is attached. switchMap calls the
        // repository only once the trigger holds a value while the result is observed.
        viewModel.refreshFunTrigger.postValue(null);

        viewModel.taskLiveData.observe(getViewLifecycleOwner(), new Observer<Resource<List<DayTask>>>() {
            @Override
            public void onChanged(Resource<List<DayTask>> listResource) {
                // A task error is ignored, and the previous list stays on screen.
                if(listResource.getError() == null) {
                    List<DayTask> list = listResource.getData();
                    taskItems.clear();
                    taskItems.addAll(list);
                    taskAdapter.notifyDataSetChanged();
                }
            }
        });
        viewModel.refreshTaskTrigger.postValue(null);

        viewModel.userLiveData.observe(getViewLifecycleOwner(), new Observer<Resource<UserInfo>>() {
            @Override
            public void onChanged(Resource<UserInfo> userInfoResource) {
                if(userInfoResource.getError() == null) {
                    UserInfo userInfo = userInfoResource.getData();
                    // Saves the fresh user info to AppPreferences; the avatar click path reads it
                    // back from there.
                    AppPreferences.getInstance().setUserInfo(userInfo);
                    wishCoinView.setWishCoinValue(userInfo.wishCoin);
                    // For example, a cardNum of 5 shows "卡盒： 5". This replaces the count set in
                    // initView from the global info.
                    cardCountText.setText(String.format("卡盒： %d", userInfo.cardNum));
                    ImageLoader.load(avatarView, userInfo.headAvatar);
                    nicknameText.setText(userInfo.nickname);

                    // vipLabel is hidden when hideWechatBind is set or the flag equals 1.
                    // Integer.valueOf(1).equals avoids unboxing, so a null flag counts as unbound
                    // and shows the label.
                    if(AppConfig.hideWechatBind) {
                        vipLabel.setVisibility(View.GONE);
                    } else {
                        if (Integer.valueOf(1).equals(userInfo.isBindingWechatAccount)) {
                            vipLabel.setVisibility(View.GONE);
                        } else {
                            vipLabel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        viewModel.refreshUserTrigger.postValue(null);
    }

    @Override
    public MyFragmentViewModel createViewModel() {
        // Scoping ViewModelProvider to this fragment returns the same MyFragmentViewModel across
        // view recreation, so its triggers and LiveData persist.
        return new ViewModelProvider(this).get(MyFragmentViewModel.class);
    }

    @Override
    public void initView() {
        // Only wishCoinView is looked up through rootView.findViewById; every other view uses
        // findView.
        wishCoinView = rootView.findViewById(R.id.O080〇0〇O);
        taskRecycler = findView(R.id.〇〇8〇88o8);
        funRecycler = findView(R.id.〇8o〇o8〇〇);
        cardIcon = findView(R.id.〇o〇O8〇);
        soundToggle = findView(R.id.o〇Oooo〇〇);
        cardCountText = findView(R.id.〇800〇O);
        avatarView = findView(R.id.oO);
        refreshLayout = findView(R.id.O〇o〇〇);
        nicknameText = findView(R.id.〇〇8);
        vipLabel = findView(R.id.Oo8O80〇〇8);
        walletLayout = findView(R.id.OO0oo8〇O);
        rechargeIcon = findView(R.id.o〇OO);
        helpIcon = findView(R.id.〇〇0o〇〇OOO);
        vipText = findView(R.id.O8o);
        adView = findView(R.id.O〇0O8Oo);

        bindWechatIcon = findView(R.id.〇O8O00oo〇);
        giftIcon = findView(R.id.OO〇8);

        // Both icons start hidden but still get this fragment as their listener, so their onClick
        // branches run only once they are made visible.
        bindWechatIcon.setVisibility(View.GONE);
        giftIcon.setVisibility(View.GONE);

        bindWechatIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);


        wishCoinView.setSource(getClass().getCanonicalName());
        wishCoinView.setLightStyle();

        // The remaining clickable views are wrapped in ActivityClickListener around this fragment
        // rather than using it directly.
        soundToggle.setOnClickListener(new ActivityClickListener(this));

        cardIcon.setOnClickListener(new ActivityClickListener(this));
        cardCountText.setOnClickListener(new ActivityClickListener(this));
        avatarView.setOnClickListener(new ActivityClickListener(this));

        signinLayout = findView(R.id.〇OOO);
        signinLayout.setOnClickListener(new ActivityClickListener(this));

        walletLayout.setOnClickListener(new ActivityClickListener(this));
        rechargeIcon.setOnClickListener(new ActivityClickListener(this));
        helpIcon.setOnClickListener(new ActivityClickListener(this));

        // Registers cardCountText with AppPreferences through addCardView.
        AppPreferences.getInstance().addCardView(cardCountText);

        // 同步
        soundToggle.setSelected(AppPreferences.getInstance().isMusicEnabled());

        // The initial count is the size of cardTypeVoList in the global info. Any exception, such
        // as a null global info or list, shows 0 instead.
        try {
            int cardCount = AppPreferences.getInstance().getGlobalInfo().cardTypeVoList.size();
            cardCountText.setText(String.format("卡盒： %d", cardCount));
        } catch (Exception e) {
            cardCountText.setText(String.format("卡盒： %d", 0));
        }

        // Pull-to-refresh reloads function items and tasks but not user info.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewModel.refreshFunTrigger.postValue(null);
                viewModel.refreshTaskTrigger.postValue(null);
            }
        });

        if(AppPreferences.getInstance().isSigninEnabled() ) {
            signinLayout.setVisibility(View.VISIBLE);
        } else {
            signinLayout.setVisibility(View.GONE);
        }

        // With Wechat login disabled, both vip views start hidden. The userLiveData observer later
        // sets vipLabel again from hideWechatBind and the binding flag, so it can override this.
        if(AppPreferences.getInstance().isWechatLoginEnabled()) {
            vipText.setVisibility(View.VISIBLE);
            vipLabel.setVisibility(View.VISIBLE);
        } else {
            vipText.setVisibility(View.GONE);
            vipLabel.setVisibility(View.GONE);
        }


        // Returning true consumes long clicks on cardIcon; nothing else happens.
        cardIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this fragment, whose ids initView looks up.
        return R.layout.O〇O〇0o0〇o;
    }


}
