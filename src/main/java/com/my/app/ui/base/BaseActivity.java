/*
 * Shared activity base that logs page visits and decides when to show a full-screen interstitial
 * ad. onCreate reads the launch source and bumps a stored per-class visit count. For ten listed
 * activity classes only, it then uses a static counter shared by every instance to decide whether
 * to preload and show an ad. onResume and onPause report page start and end to AdEventReporter,
 * plus a page_enter or page_exit event that carries the launch source.
 */
package com.my.app.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.my.app.ui.activity.about.AboutActivity;
import com.my.app.ui.activity.card_holder.CardHolderActivity;
import com.my.app.ui.activity.daily_benefits.DailyBenefitsActivity;
import com.my.app.ui.activity.feedback.FeedbackActivity;
import com.my.app.ui.activity.help.HelpActivity;
import com.my.app.ui.activity.invite.InviteActivity;
import com.my.app.ui.activity.my_collect.MyCollectActivity;
import com.my.app.ui.activity.popular_listings.PopularListingsActivity;
import com.my.app.ui.activity.search.SearchActivity;
import com.my.app.ui.activity.user_info.UserInfoActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdEventReporter;
import unnamed.AdLogger;
import unnamed.AdManager;
import unnamed.AdPreloader;
import unnamed.AdType;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;
import unnamed.BaseActivity2;
import unnamed.BaseViewModel;
import unnamed.ConfigManager;
import unnamed.InterstitialAd;
import unnamed.InterstitialAdListener;

public class BaseActivity<VM extends BaseViewModel> extends BaseActivity2<VM> {
    public static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Set in onCreate when an ad is due; the onAdLoaded callback shows whatever this field holds
     * when it fires.
     */
    public InterstitialAd interstitialAd;

    /**
     * Static, so one count is shared by every activity instance in the process; it only advances
     * for the listed classes, because onCreate returns before the increment for any other class.
     */
    public static int pageEnterCount=0;
    /**
     * Value of the page_source intent extra, or null when the launching intent has none; attached
     * to the enter and exit events.
     */
    public String pageSource;

    @Override
    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSource=getIntent().getStringExtra("page_source");
        AppPreferences.getInstance().increasePageEnterTimes(getClass().getCanonicalName());
        boolean newUser=AppContextHolder.getInstance().isRecentlyInstalled();
        AdLogger.d(TAG,"newUser:"+newUser);
        AdLogger.d(TAG,"pageEnterTimes:"+pageEnterCount);
        String clsName = getClass().getCanonicalName();
        // Any activity outside these ten classes stops here, so it neither shows an ad nor
        // advances pageEnterCount.
        if ((!clsName.equals(PopularListingsActivity.class.getCanonicalName()) && !clsName.equals(SearchActivity.class.getCanonicalName()) && !clsName.equals(DailyBenefitsActivity.class.getCanonicalName()) && !clsName.equals(InviteActivity.class.getCanonicalName()) && !clsName.equals(FeedbackActivity.class.getCanonicalName()) && !clsName.equals(MyCollectActivity.class.getCanonicalName()) && !clsName.equals(HelpActivity.class.getCanonicalName()) && !clsName.equals(CardHolderActivity.class.getCanonicalName()) && !clsName.equals(AboutActivity.class.getCanonicalName()) && !clsName.equals(UserInfoActivity.class.getCanonicalName()))) {
            return;
        }
        // New users get an interstitial every fourth counted page, others every second one.
        InterstitialAdListener listener;
        if(newUser){
            // The preload fires once, on the same visit that shows the first ad.
            if(pageEnterCount==4) {
                AdPreloader.getInstance().preload(this);
            }
            // Counts 4, 8, 12 and so on pass; counting starts at 0 and is bumped after this check,
            // so these are the 5th, 9th and 13th listed-page visits.
            if(pageEnterCount%4==0&&pageEnterCount!=0) {
                listener = new InterstitialAdListener() {


                    @Override
                    public void onAdLoaded() {
                        getInterstitialAd().show(BaseActivity.this);
                    }
                };
                interstitialAd = AdManager.getInstance().createInterstitialAd(this, ConfigManager.getInstance().getAdConfig(AdType.INTERSTITIALFULL, ""), listener);
                // An ad that is already ready is shown at once; otherwise onAdLoaded shows it when
                // loading completes.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.show(BaseActivity.this);
                }
            }


        }else{

            if(pageEnterCount==2) {
                AdPreloader.getInstance().preload(this);
            }
            // Counts 2, 4, 6 and so on pass, which are the 3rd, 5th and 7th listed-page visits for
            // a user who is not new.
            if(pageEnterCount%2==0&&pageEnterCount!=0) {
                listener = new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded() {
                        getInterstitialAd().show(BaseActivity.this);
                    }
                };
                interstitialAd = AdManager.getInstance().createInterstitialAd(this, ConfigManager.getInstance().getAdConfig(AdType.INTERSTITIALFULL, ""), listener);
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.show(BaseActivity.this);
                }
            }

        }

        // Incremented after the checks, so the first visit sees 0 and never shows an ad.
        pageEnterCount++;

    }

    private InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public void onPause() {
        super.onPause();
        AdEventReporter.getInstance().onPageEnd(getClass().getCanonicalName());
        AdEventReporter.getInstance().onPause(this);
        Map<String, Object> params = new HashMap();
        params.put("category", "page_exit");
        // page_source is added only when the intent carried it, so a missing extra never adds a
        // null entry.
        if(pageSource!=null)params.put("page_source",pageSource);
        AdEventReporter.getInstance().report(params);
    }

    @Override
    public void onResume() {
        super.onResume();

        AdEventReporter.getInstance().onPageStart(getClass().getCanonicalName());
        AdEventReporter.getInstance().onResume(this);

        Map<String, Object> params = new HashMap();
        params.put("category", "page_enter");
        if(pageSource!=null)params.put("page_source",pageSource);
        AdEventReporter.getInstance().report(params);
    }

}
