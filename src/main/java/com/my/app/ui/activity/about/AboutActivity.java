/*
 * Runs the about screen: it shows the app version and an app icon, opens the privacy policy and
 * user agreement pages, and keeps a toggle in step with the stored personalized-recommendations
 * preference. initViews binds the views and routes their clicks to onClick. onCreate then fills in
 * the version, restores the toggle and, on even-numbered visits, loads and shows an interstitial
 * ad. Tracked clicks send a button_click event with this page's canonical class name, but only
 * while the event reporter says it is enabled.
 */
package com.my.app.ui.activity.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.app.R;
import com.my.app.ui.activity.ActivityManager;
import com.my.app.ui.base.BaseActivity;
import com.wxfggzs.sdk.statusbar.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdEventReporter;
import unnamed.AdManager;
import unnamed.AdStatusListener;
import unnamed.AdType;
import unnamed.ActivityClickListener;
import unnamed.AppInfo;
import unnamed.AppPreferences;
import unnamed.ConfigManager;
import unnamed.ImageLoader;
import unnamed.InterstitialAd;
import unnamed.ToastUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "AboutActivity";
    public ImageView backButton;
    public TextView versionText;
    public TextView agreementText;
    public TextView privacyText;
    public ImageView toggleView;
    public ImageView iconImage;
    public int counter = 0;

    /**
     * Answers false to the base class; onCreate below still loads its interstitial without
     * consulting this value.
     */
    @Override
    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public void applyStatusBar() {
        StatusBarUtils.apply(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.O8〇oO8〇88;
    }

    /**
     * Each clickable view gets an ActivityClickListener built on this activity, so its clicks end
     * in onClick below; versionText is left out here and gets its own listener in onCreate.
     */
    @Override
    public void initViews() {
        backButton = findViewById(R.id.o〇8oo〇O8);
        versionText = findViewById(R.id.o〇88〇00O〇);
        agreementText = findViewById(R.id.OO0OO808);
        privacyText = findViewById(R.id.〇080〇0OO〇);
        toggleView = findViewById(R.id.〇08〇o);
        iconImage = findViewById(R.id.〇〇o〇808);

        backButton.setOnClickListener(new ActivityClickListener(this));
        agreementText.setOnClickListener(new ActivityClickListener(this));
        privacyText.setOnClickListener(new ActivityClickListener(this));
        toggleView.setOnClickListener(new ActivityClickListener(this));
        iconImage.setOnClickListener(new ActivityClickListener(this));
        ImageLoader.loadResWithTransform(iconImage, R.mipmap.〇oO);
    }

    /**
     * Dispatches on the clicked view's id. The back, privacy, agreement and icon branches report
     * an event before acting, the toggle branch reports nothing, and the icon branch only reports.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.o〇8oo〇O8) {    // 返回
            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> params = new HashMap<>();
                params.put("category", "button_click");
                params.put("page_name", AboutActivity.class.getCanonicalName());
                params.put("button_name", "返回");
                AdEventReporter.getInstance().report(params);
            }
            finish();
        } else if (viewId == R.id.〇080〇0OO〇) {    // 隐私政策
            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> params = new HashMap<>();
                params.put("category", "button_click");
                params.put("page_name", AboutActivity.class.getCanonicalName());
                params.put("button_name", "隐私政策");
                AdEventReporter.getInstance().report(params);
            }
            ActivityManager.openWebPage(this, "隐私政策");
        } else if (viewId == R.id.OO0OO808) {    // 用户协议
            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> params = new HashMap<>();
                params.put("category", "button_click");
                params.put("page_name", AboutActivity.class.getCanonicalName());
                params.put("button_name", "用户协议");
                AdEventReporter.getInstance().report(params);
            }
            ActivityManager.openWebPage(this, "用户协议");
        } else if (viewId == R.id.〇08〇o) {    // 开关
            // Flips the selection first and then stores the new state, so the saved preference
            // always equals what the toggle shows; onCreate reads it back on the next visit.
            toggleView.setSelected(!toggleView.isSelected());
            AppPreferences.getInstance().setPersonalizedRecommendations(toggleView.isSelected());
        } else if (viewId == R.id.〇〇o〇808) {    // 图标
            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> params = new HashMap<>();
                params.put("category", "button_click");
                params.put("page_name", AboutActivity.class.getCanonicalName());
                params.put("button_name", "关于页面ICON");
                AdEventReporter.getInstance().report(params);
            }
        }
    }

    /**
     * The lines below use versionText and toggleView, so they rely on those views being bound by
     * the time super.onCreate returns.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String versionName = AppInfo.getInstance().getVersionName();
        versionText.setText(versionName);
        versionText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.showToast("OPPO");
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("category", "button_click");
                    params.put("page_name", AboutActivity.class.getCanonicalName());
                    params.put("button_name", "关于页面版本号");
                    AdEventReporter.getInstance().report(params);
                }
            }
        });
        boolean personalizedRecommendations = AppPreferences.getInstance().isPersonalizedRecommendations();
        toggleView.setSelected(personalizedRecommendations);
        // The enter count is kept per page, keyed by this class's canonical name; with the check
        // below, counts 2 and 4 show the ad while 0, 1 and 3 do not.
        int pageEnterTimes = AppPreferences.getInstance().getPageEnterTimes(AboutActivity.class.getCanonicalName());
        // Show the interstitial only on every second visit
        if (pageEnterTimes > 0 & pageEnterTimes % 2 == 0) {
            // Both callbacks are empty, so a closed or failed ad changes nothing on this page.
            AdStatusListener adStatusListener = new AdStatusListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailed() {
                }
            };
            // The ad unit id is looked up for the INTERSTITIALFULL type under this page's label,
            // and the result is kept in interstitialAd2.
            interstitialAd2 = AdManager.getInstance().loadInterstitialAd(this, ConfigManager.getInstance().getAdUnitId(AdType.INTERSTITIALFULL, "关于"), adStatusListener);
            // An ad that is not ready yet is not shown.
            if (interstitialAd2 != null && interstitialAd2.isReady()) {
                interstitialAd2.show(this);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds the interstitial loaded in onCreate; it stays null on visits where the count check
     * fails and may be null after loading too, which the check before show handles.
     */
    public InterstitialAd interstitialAd2;

}
