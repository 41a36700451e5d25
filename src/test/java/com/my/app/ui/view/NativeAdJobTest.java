/*
 * Drives the main activity under Robolectric to check the native ad banner of the fourth tab.
 * After consent and SDK start, the test opens that tab and expects one ad in the banner and a
 * recorded show time. It then closes the banner, and after a pause and resume it waits for a later
 * show time. A last banner, built inside the show interval, must stay hidden and leave the ad
 * manager's list of native ads unchanged.
 */
package com.my.app.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.my.app.JobTestBase;
import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.fragment.my.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.AdManager;
import unnamed.AdType;
import unnamed.AppPreferences;

/** J76 the native ad banner of the 我的 tab. */
public class NativeAdJobTest extends JobTestBase {

    @Test
    public void j76_myTabShowsNativeAdThenClosesAndPaces() {
        freshInstall();
        AppPreferences.getInstance().setUserAgreed(true);
        AppPreferences.getInstance().setPermission(true);
        AppPreferences.getInstance().markHowToPlayDialogShown();
        MainApplication.getInstance().initSdks();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        settle();
        // Index 3 picks the same tab in both the fragment list and the bottom nav items, so this
        // is the fragment that the click below shows.
        MyFragment my = (MyFragment) main.fragments.get(3);
        // the banner loads while 我的 is hidden and shows when the tab is shown
        main.bottomNav.itemViews.get(3).performClick();
        settle();
        assertEquals(View.VISIBLE, my.adView.getVisibility());
        assertEquals(1, my.adView.adContainer.getChildCount());
        // The show time is kept so the reload after resume can be told apart: the waitFor below
        // ends only once a later time has been stored.
        long shown = AppPreferences.getInstance().getAdLatestShowTime(AdType.NATIVE);
        assertTrue(shown > 0);
        my.adView.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, my.adView.getVisibility());
        // back on 我的: reloaded 500 ms after resume
        c.pause().resume();
        waitFor(() -> AppPreferences.getInstance().getAdLatestShowTime(AdType.NATIVE) > shown);
        assertEquals(View.VISIBLE, my.adView.getVisibility());
        // within the configured interval (30 s) a new banner loads nothing
        int kept = AdManager.getInstance().nativeAds.size();
        NativeAdView early = new NativeAdView(main);
        settle();
        assertEquals(View.GONE, early.getVisibility());
        assertEquals(kept, AdManager.getInstance().nativeAds.size());
        assertEquals(0, early.adContainer.getChildCount());
    }
}
