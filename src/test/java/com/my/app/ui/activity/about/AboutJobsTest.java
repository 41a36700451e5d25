/*
 * Robolectric UI tests for the About screen, which is reached from the My tab of the main screen.
 * openAbout opens the screen and keeps the main activity in a field. Each test then taps the
 * screen's views and checks the stored preferences, the latest toast and the H5 page that opens.
 */
package com.my.app.ui.activity.about;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.my.app.R;
import com.my.app.ui.activity.ScreenTestBase;
import com.my.app.ui.activity.h5.H5Activity;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.fragment.my.MyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppInfo;
import unnamed.AppPreferences;

public class AboutJobsTest extends ScreenTestBase {

    MainActivity main;

    /**
     * Taps a view in the My tab's fragment and returns the AboutActivity that main started;
     * `follow` fails the test if a different screen opened.
     */
    AboutActivity openAbout() {
        main = openMain();
        MyFragment my = openMyTab(main);
        tap(my.getView().findViewById(R.id.〇o〇O8〇));
        return follow(main, AboutActivity.class);
    }

    @Test
    public void j43_aboutShowsVersionAndTogglesRecommendations() {
        AboutActivity about = openAbout();
        assertEquals(AppInfo.getInstance().getVersionName(), about.versionText.getText().toString());
        tap(about.versionText);
        assertEquals("OPPO", ShadowToast.getTextOfLatestToast());
        // The starting value is read, not assumed, so the test holds for either default. Two taps
        // must bring the setting back to that value.
        boolean before = AppPreferences.getInstance().isPersonalizedRecommendations();
        assertEquals(before, about.toggleView.isSelected());
        tap(about.toggleView);
        assertEquals(!before, AppPreferences.getInstance().isPersonalizedRecommendations());
        tap(about.toggleView);
        assertEquals(before, AppPreferences.getInstance().isPersonalizedRecommendations());
        tap(about.privacyText);
        H5Activity privacy = follow(about, H5Activity.class);
        assertEquals("隐私政策", privacy.titleView.getText().toString());
    }

    @Test
    public void j53_agreementWebPage() {
        AboutActivity about = openAbout();
        tap(about.agreementText);
        H5Activity page = follow(about, H5Activity.class);
        assertEquals("用户协议", page.titleView.getText().toString());
        // The WebView is expected to be the first child of the content container; the cast fails
        // if the layout puts something else there.
        WebView web = (WebView) page.contentContainer.getChildAt(0);
        assertEquals(about.getString(R.string.url_user_agreement), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertTrue(web.getSettings().supportZoom());
        // The back layout must finish the H5 page, not just hide its content.
        tap(page.backLayout);
        assertTrue(page.isFinishing());
    }
}
