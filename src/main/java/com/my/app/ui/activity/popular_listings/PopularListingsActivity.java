/*
 * Screen that lists popular posts and offers back, rules and publish buttons. initViews sends the
 * clickable views to onClick, which branches on the view id: back finishes, rules opens
 * RuleDialog, publish opens HintDialog, and each first reports a button_click event. onCreate
 * connects the adapter to the shared item list and observes the view model's listings until the
 * first success, then triggers the load. It may also open the rule dialog once, and it requests a
 * full-screen interstitial when the stored entry count is a positive even number.
 */
package com.my.app.ui.activity.popular_listings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.SinglePage;
import com.my.app.ui.base.BaseActivity;
import com.wxfggzs.sdk.statusbar.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdEventReporter;
import unnamed.AdLogger;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.AppPreferences;
import unnamed.ConfigManager;
import unnamed.InterstitialAd;
import unnamed.InterstitialListener;
import unnamed.Resource;

public class PopularListingsActivity extends BaseActivity<PopularListingsActivityViewModel> implements View.OnClickListener {

    public static final String TAG = "PopularListingsActivity";

    public LinearLayout backLayout;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public TextView ruleButton;
    public ImageView publishButton;

    public Adapter adapter;
    /**
     * Shared with the adapter by reference. onChanged refills this list in place rather than
     * replacing it, so the adapter keeps seeing the current contents.
     */
    public List<SinglePage.Item> items = new ArrayList<>();

    // 全屏广告
    public InterstitialAd interstitialAd;

    @Override
    public void setStatusBar() {
        StatusBarHelper.setColor(this, Color.TRANSPARENT);
    }

    @Override
    public PopularListingsActivityViewModel createViewModel() {
        return new ViewModelProvider(this).get(PopularListingsActivityViewModel.class);
    }

    @Override
    public void onClick(View v) {
        // The back layout and the back button share this branch, so either one closes the screen.
        if (v.getId() == R.id.o〇8oo〇O8 || v.getId() == R.id.OO〇) {
            // 返回
            if (AdEventReporter.getInstance().isEnabled()) {
                final Map<String, Object> event = new HashMap<>();
                event.put("category", "button_click");
                event.put("page_name", PopularListingsActivity.class.getCanonicalName());
                event.put("button_name", "返回");
                AdEventReporter.getInstance().reportEvent(event);
            }
            finish();
        } else if (v.getId() == R.id.o8O0〇OO) {
            // 规则
            if (AdEventReporter.getInstance().isEnabled()) {
                final Map<String, Object> event = new HashMap<>();
                event.put("category", "button_click");
                event.put("page_name", PopularListingsActivity.class.getCanonicalName());
                event.put("button_name", "规则");
                AdEventReporter.getInstance().reportEvent(event);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("source", PopularListingsActivity.class.getCanonicalName());
            RuleDialog.show(this, params);
        } else if (v.getId() == R.id.O0〇8) {
            // 发布晒单
            // 点击按钮
            Map<String, Object> event = new HashMap<>();
            event.put("category", "button_click");
            event.put("page_name", PopularListingsActivity.class.getCanonicalName());
            event.put("button_name", "\u53d1\u5e03\u55ee\u5355");
            AdEventReporter.getInstance().reportEvent(event);

            Map<String, Object> map = new HashMap<>();
            // The source here is the simple class name, while the rule branch uses the canonical
            // name.
            map.put("source", getClass().getSimpleName());
            HintDialog.showHintDialog(this, map);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new Adapter(this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Registered before the trigger is posted; switchMap only calls fetchListings while
        // listingsLiveData has an active observer. An error result returns early and leaves the
        // observer in place, so a later emission can still fill the list. The first successful
        // result replaces the items, and the observer then removes itself, so later results are
        // ignored.
        viewModel.listingsLiveData.observe(this, new Observer<Resource<SinglePage>>() {
            @Override
            public void onChanged(Resource<SinglePage> listingsResource) {
                if (listingsResource.getError() != null) {
                    return;
                }
                final List<SinglePage.Item> list = listingsResource.getData().list;
                items.clear();
                items.addAll(list);
                adapter.notifyDataSetChanged();
                viewModel.listingsLiveData.removeObserver(this);
            }
        });
        // Posting any value, even null, fires the switchMap; postValue delivers it on the main
        // thread.
        viewModel.loadTrigger.postValue(null);

        // The flag is cleared right after the dialog opens, so the dialog opens automatically only
        // once until the flag is set again.
        boolean isContainUserActivity = AppPreferences.getInstance()
                .isAutoOpenRuleDialog(PopularListingsActivity.class.getCanonicalName());
        if (isContainUserActivity) {
            // 弹出规则
            Map<String, Object> params = new HashMap<>();
            RuleDialog.show(PopularListingsActivity.this, params);

            // 恢复成不显示
            AppPreferences.getInstance().setAutoOpenRuleDialog(PopularListingsActivity.class.getCanonicalName(), false);
        }

        // 进入页面次数为正偶数时请求广告
        int pageEnterTimes = AppPreferences.getInstance().getPageEnterTimes(PopularListingsActivity.class.getCanonicalName());
        // For example, 4 gives 4 > 0 and 4 % 2 == 0, so the ad is requested; 3, 0 and negative
        // counts are not.
        boolean isAd = pageEnterTimes > 0 & pageEnterTimes % 2 == 0;
        if (isAd) {
            // The load callback reads the interstitialAd field, so it depends on it being assigned
            // from the return value below before it fires.
            final InterstitialListener interstitialListener = new InterstitialListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show(PopularListingsActivity.this);
                }

                @Override
                public void onAdFailed() {
                }
            };
            interstitialAd = AdManager.getInstance().loadInterstitialAd(this,
                    ConfigManager.getInstance().getAdConfig(AdType.INTERSTITIALFULL, "\u70ed\u95e8\u55ee\u5355"), interstitialListener);
            // There are three outcomes. An ad that is ready at once is shown now. A non-null ad
            // that is not yet ready is left to onAdLoaded. A null result is only logged.
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.show(this);
            } else if (interstitialAd == null) {
                AdLogger.log(TAG, "interstitialFullAd null");
            }
        }
    }

    @Override
    public void initViews() {
        backLayout = findViewById(R.id.OO〇);
        backButton = findViewById(R.id.o〇8oo〇O8);
        recyclerView = findViewById(R.id.〇8〇O08〇〇0);
        ruleButton = findViewById(R.id.o8O0〇OO);
        publishButton = findViewById(R.id.O0〇8);

        // All four views send their clicks to this activity's onClick, which tells them apart by
        // id.
        backLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.〇8〇0;
    }
}
