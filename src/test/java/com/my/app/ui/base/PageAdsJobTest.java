/*
 * Tests the interstitial ads shown on entering pages and opening dialogs, and the analytics events
 * sent for page, dialog, click and ad flows. Each test starts from a fresh install: the stats and
 * preload singletons are nulled, recorded MobclickAgent events and page views are emptied, consent
 * and permission are granted, the how-to-play dialog is marked as shown, and the SDKs are started.
 * visit() runs a screen through a full lifecycle, and interstitials() reads how often
 * "ad_show_insert" was counted. The schedules depend on BaseActivity.pageEnterCount, which is
 * shared across screens, and on per-screen counters in AppPreferences. The tests set these
 * directly to place each visit where a rule fires.
 */
package com.my.app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.my.app.JobTestBase;
import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.ui.activity.about.AboutActivity;
import com.my.app.ui.activity.card_holder.CardHolderActivity;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.popular_listings.PopularListingsActivity;
import com.my.app.ui.activity.search.SearchActivity;
import com.my.app.ui.activity.test.TestActivity;
import com.my.app.ui.dialog.AddGoldDialog;
import com.my.app.ui.dialog.ExitDialog;
import com.my.app.ui.dialog.GetGoldDialog;
import com.my.app.ui.fragment.my.MyFragment;
import com.my.app.ui.view.WishCoinView;
import com.umeng.analytics.MobclickAgent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountManager;
import unnamed.AdPreloader;
import unnamed.AdStatsTracker;
import unnamed.AppPreferences;

/** J73 interstitial on secondary-page entry, J74 per-screen visit interstitials, J78 page and dialog views. */
public class PageAdsJobTest extends JobTestBase {

    @Before
    public void consentedUser() {
        freshInstall();
        // The singleton fields are nulled before anything reads them, so counts from earlier tests
        // do not carry over. initSdks() comes last, after consent and permission are stored.
        AdStatsTracker.instance = null;
        AdPreloader.instance = null;
        MobclickAgent.events.clear();
        MobclickAgent.pageViews.clear();
        AppPreferences.getInstance().setUserAgreed(true);
        AppPreferences.getInstance().setPermission(true);
        AppPreferences.getInstance().markHowToPlayDialogShown();
        MainApplication.getInstance().initSdks();
    }

    private static int interstitials() {
        // A missing key means no interstitial has been counted yet, so it reads as 0.
        Integer n = AdStatsTracker.getInstance().counts.get("ad_show_insert");
        return n == null ? 0 : n;
    }

    /** Opens the screen as the system does, lets it load, then closes it. */
    private static Activity visit(Class<? extends Activity> type) {
        // setup() takes the screen through create, start, resume and visible. settle() lets posted
        // loading and ad work run before the screen is paused, stopped and destroyed.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup();
        settle();
        c.pause().stop().destroy();
        return c.get();
    }

    @Test
    public void j73_everySecondListedPageShowsInterstitial() {
        // The unlisted TestActivity visit does not move the shared pageEnterCount, so the three
        // search visits bring it to 3, and only the last of them shows an interstitial.
        visit(SearchActivity.class);
        visit(TestActivity.class);
        visit(SearchActivity.class);
        assertEquals(0, interstitials());
        visit(SearchActivity.class);
        assertEquals(1, interstitials());
        assertFalse("closing the ad lets the user go on", shownAgain());
        // the unlisted page counts only its own visits
        assertEquals(3, BaseActivity.pageEnterCount);
        assertEquals(1, AppPreferences.getInstance().getPageEnterTimes(TestActivity.class.getCanonicalName()));
        assertEquals(3, AppPreferences.getInstance().getPageEnterTimes(SearchActivity.class.getCanonicalName()));
    }

    @Test
    public void j73_newUserEveryFourthListedPage() {
        // Setting the package's first-install time to now makes the app count as newly installed.
        // Four listed visits then show nothing and the fifth shows one.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.firstInstallTime = System.currentTimeMillis();
        for (int i = 1; i <= 4; i++) {
            visit(SearchActivity.class);
        }
        assertEquals(0, interstitials());
        visit(SearchActivity.class);
        assertEquals(1, interstitials());
        assertFalse(shownAgain());
    }

    @Test
    public void j74_perScreenVisitInterstitials() {
        // each visit below is an odd one for the shared schedule of J73, so only the screen's own rule shows ads
        BaseActivity.pageEnterCount = 1;
        visit(PopularListingsActivity.class);
        BaseActivity.pageEnterCount = 1;
        visit(PopularListingsActivity.class);
        assertEquals(1, interstitials());
        // About and the card holder show an interstitial that is ready (pages preload one)
        Activity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        // A host screen preloads an interstitial so About has a ready one; settle() lets the
        // preload finish.
        AdPreloader.getInstance().preload(host);
        settle();
        BaseActivity.pageEnterCount = 1;
        // The first About visit leaves the count at 1, and the second takes it to 2.
        visit(AboutActivity.class);
        assertEquals(1, interstitials());
        BaseActivity.pageEnterCount = 1;
        visit(AboutActivity.class);
        assertEquals(2, interstitials());
        // A new preloader is made and preloaded so the card holder has a ready interstitial of its
        // own.
        AdPreloader.instance = null;
        AdPreloader.getInstance().preload(host);
        settle();
        // Six recorded entries put the card holder's own count at 6, so the next visit is its 7th
        // and shows nothing (count stays 2), and the 8th shows one (count 3).
        for (int i = 1; i <= 6; i++) {
            AppPreferences.getInstance().increasePageEnterTimes(CardHolderActivity.class.getCanonicalName());
        }
        BaseActivity.pageEnterCount = 1;
        visit(CardHolderActivity.class);
        assertEquals(2, interstitials());
        BaseActivity.pageEnterCount = 1;
        visit(CardHolderActivity.class);
        assertEquals(3, interstitials());
        assertFalse(shownAgain());
        // the exit dialog on its even openings
        ExitDialog.show(host, new HashMap<>(), null);
        settle();
        // The count stays at 3 after the first opening and becomes 4 after the second.
        assertEquals(3, interstitials());
        ExitDialog.show(host, new HashMap<>(), null);
        settle();
        assertEquals(4, interstitials());
    }

    /**
     * Returns the params of each recorded event whose id equals the category, in order. It reads
     * under the list's own lock so iteration does not race with recording.
     */
    private static List<Map<String, Object>> events(String category) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (MobclickAgent.events) {
            for (MobclickAgent.Event e : MobclickAgent.events) {
                if (e.eventId.equals(category)) {
                    out.add(e.params);
                }
            }
        }
        return out;
    }

    @Test
    public void j78_pageAndDialogViewsAreTracked() {
        // a page: page_enter/page_exit with its source, and a timed page view
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("page_source", "j78");
        // The page source goes in as an intent extra. setup() fires page_enter, and pause() fires
        // page_exit and records the page view under the canonical class name.
        ActivityController<TestActivity> page = Robolectric.buildActivity(TestActivity.class, intent).setup();
        assertEquals("j78", events("page_enter").get(0).get("page_source"));
        page.pause();
        assertEquals("j78", events("page_exit").get(0).get("page_source"));
        assertEquals(TestActivity.class.getCanonicalName(), MobclickAgent.pageViews.get(0).page);
        // a dialog: enter and exit under the view that opened it, with its source
        MobclickAgent.events.clear();
        WishCoinView coins = new WishCoinView(page.get());
        coins.setSource("j78");
        // Tapping the coin text opens the dialog, and its iv_close tap closes it. Both events
        // carry the view's class name as page_name and the source set on the view.
        coins.findViewById(R.id.tv_wish_coin).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        settle();
        assertEquals(WishCoinView.class.getName(), events("page_enter").get(0).get("page_name"));
        assertEquals("j78", events("page_enter").get(0).get("page_source"));
        assertEquals(WishCoinView.class.getName(), events("page_exit").get(0).get("page_name"));
        // a main tab: exit of the shown tab, enter of the new one
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Cleared after the main screen has settled, so only the tab switch's events remain; the
        // last page_enter must be the my tab at item index 3, carrying card_type_id.
        MobclickAgent.events.clear();
        main.bottomNav.itemViews.get(3).performClick();
        List<Map<String, Object>> enters = events("page_enter");
        assertEquals(MyFragment.class.getCanonicalName(), enters.get(enters.size() - 1).get("page_name"));
        assertTrue(enters.get(enters.size() - 1).containsKey("card_type_id"));
    }

    @Test
    public void j79_clicksAndAdFlowAreTrackedAfterConsentOnly() {
        // the user and the day's count, as the main screen's pages load them
        AccountManager.getInstance().getWishCoinInfo();
        AppPreferences.getInstance().setUserInfo(AccountManager.getInstance().getUserInfo().getData());
        Activity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        WishCoinView coins = new WishCoinView(host);
        MobclickAgent.events.clear();
        coins.findViewById(R.id.tv_wish_coin).performClick();
        settle();
        // no source set: the null value is left out of the event
        assertFalse(events("page_enter").get(0).containsKey("page_source"));
        // Kept as the add-coin dialog so it can be closed after the gold dialog opens over it.
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.rl_ad).performClick();
        // Tapping the ad area plays a rewarded video. The wait ends once the latest dialog holds
        // tv_gold, and that dialog's confirm is tapped next.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_gold) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        add.findViewById(R.id.iv_close).performClick();
        // Three clicks in order: get on the add dialog, confirm on the gold dialog, then close on
        // the add dialog. The rewarded video's ad_show names its target.
        List<Map<String, Object>> clicks = events("button_click");
        assertEquals("获取", clicks.get(0).get("button_name"));
        assertEquals(AddGoldDialog.class.getCanonicalName(), clicks.get(0).get("page_name"));
        assertEquals("确定", clicks.get(1).get("button_name"));
        assertEquals(GetGoldDialog.class.getCanonicalName(), clicks.get(1).get("page_name"));
        assertEquals("关闭", clicks.get(2).get("button_name"));
        assertEquals("rewarded_video", events("ad_show").get(0).get("ad_type"));
        assertEquals("免费加金币", events("ad_show").get(0).get("target"));
        // before consent no click is reported
        AppPreferences.getInstance().setUserAgreed(false);
        MobclickAgent.events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        coins.findViewById(R.id.tv_wish_coin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        settle();
        assertTrue(events("button_click").isEmpty());
    }
}
