/*
 * Robolectric tests of the wish-coin dialog, the exit-retention reward and the pacing of ads
 * behind gold dialogs, all run against the app's static singletons. Before each test, freshUser
 * drops every cached singleton and preference field, then registers and stores a new user, so coin
 * totals start from a known account. Each test taps views, then either idles the main looper past
 * the tap guard with later() or waits on a condition. It then asserts on the latest dialog, on
 * toasts, on coins read back from AccountManager and on counts in AdStatsTracker.
 */
package com.my.app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.my.app.JobTestBase;
import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.bean.Reward;
import com.my.app.bean.WishCoinInfo;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.test.TestActivity;
import com.my.app.ui.base.BaseActivity;
import com.my.app.ui.fragment.home.HomeFragment;
import com.my.app.ui.view.WishCoinView;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AdManager;
import unnamed.AdPreloader;
import unnamed.AdStatsTracker;
import unnamed.AdType;
import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.RewardAd;

/** J71 free wish coins, J72 exit-retention reward, J75 ad pacing by dialogs. */
public class RewardAdsJobTest extends JobTestBase {

    @Before
    public void freshUser() {
        // The cached fields and instances are nulled before initSdks and the register call, so
        // that those calls and later getInstance() calls build their state fresh instead of
        // reusing the previous test's user.
        AppPreferences ap = AppPreferences.getInstance();
        ap.userInfo = null;
        ap.wishCoinInfo = null;
        ap.registerLogin = null;
        ap.wishCoinViews.clear();
        AdManager.instance = null;
        AdStatsTracker.instance = null;
        AdPreloader.instance = null;
        AddGoldDialog.rewardedAd = null;
        // Zeroing the dialog counter matters for the j75 pacing, which counts dialogs from zero;
        // without it a previous test's dialogs would shift where the ads fall.
        DialogManager.callCount = 0;
        BaseActivity.pageEnterCount = 0;
        MainActivity.instance = null;
        ap.setUserAgreed(true);
        ap.setPermission(true);
        ap.markHowToPlayDialogShown();
        MainApplication.getInstance().initSdks();
        // The register must succeed, because its login is what the following getUserInfo call and
        // every coins() read in the tests depend on.
        assertNull(AccountManager.getInstance().registerLogin().getError());
        ap.setUserInfo(AccountManager.getInstance().getUserInfo().getData());
        AccountManager.getInstance().getWishCoinInfo();
    }

    private MainActivity main() {
        // setup() drives the activity through create, start and resume before settle() runs, so
        // the home fragment and its views exist when a test reaches for them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    private static Dialog latest() {
        // Tests compare this dialog by identity with one they already hold, which tells them
        // whether a tap opened a new dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        // The view is cast straight to TextView, so an id that is missing from the dialog fails
        // the test with an exception instead of returning text.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int coins() {
        // Reads the balance from the account as AccountManager reports it, not from the
        // preferences cache; j71 tests assert both values to show that a claim updates each of
        // them.
        return AccountManager.getInstance().getUserInfo().getData().wishCoin;
    }

    @Test
    public void j71_wishCoinViewVideoAddsCoins() {
        MainActivity activity = main();
        HomeFragment home = (HomeFragment) activity.fragments.get(0);
        int before = coins();
        home.wishCoinView.findViewById(R.id.tv_wish_coin).performClick();
        Dialog add = latest();
        // Before any claim the counter reads 20 of 20, and the one rewarded video below is
        // expected to add 50 coins and bring the stored receiveNow to 1.
        assertEquals("剩余次数: (20/20)", text(add, R.id.tv_remaining));
        add.findViewById(R.id.rl_ad).performClick();
        // Both conditions are needed: the first waits past the add dialog itself, and the second
        // waits for the reward dialog that carries tv_gold.
        waitFor(() -> latest() != add && latest().findViewById(R.id.tv_gold) != null);
        assertEquals("x50", text(latest(), R.id.tv_gold));
        assertEquals(before + 50, coins());
        assertEquals(before + 50, (int) AppPreferences.getInstance().getUserInfo().wishCoin);
        assertEquals(1, (int) AppPreferences.getInstance().getWishCoinInfo().receiveNow);
    }

    @Test
    public void j71_rules_cooldownCapsUnwatchedVideoAndInterstitial() {
        Activity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        WishCoinView view = new WishCoinView(host);
        int before = coins();
        // a video closed before its end (the ad reports no reward) grants nothing
        view.findViewById(R.id.tv_wish_coin).performClick();
        Dialog add = latest();
        add.findViewById(R.id.rl_ad).performClick();
        ((RewardAd) AddGoldDialog.getRewardedAd()).fullAd.slot.rewardAmount = 0;
        waitFor(() -> "看完视频才可领取奖励～".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, coins());
        // within 7 s of the last video: both buttons refuse
        later();
        add.findViewById(R.id.tv_ad).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().matches("点的太快啦,请[67]s后再试呢～"));
        // the interstitial button shows only when the remote config enables it; closing it claims type 1
        AppPreferences.getInstance().setAdLatestShowTime(AdType.FULL_SCREEN_VIDEO, 0);
        assertEquals(View.GONE, add.findViewById(R.id.rl_use_it).getVisibility());
        AppPreferences.getInstance().setFullVideoAddCoinEnabled(true);
        later();
        // A new dialog is opened because the button's visibility is decided when the dialog is
        // built, not when the flag changes.
        view.findViewById(R.id.tv_wish_coin).performClick();
        Dialog add2 = latest();
        assertEquals(View.VISIBLE, add2.findViewById(R.id.rl_use_it).getVisibility());
        add2.findViewById(R.id.rl_use_it).performClick();
        waitFor(() -> latest().findViewById(R.id.tv_gold) != null);
        assertEquals("x30", text(latest(), R.id.tv_gold));
        assertEquals(before + 30, coins());
        assertEquals(1, AppPreferences.getInstance().getFullVideoAddCoin());
        // none left today: the per-dialog limit, then with 30 interstitials the daily cap
        AppPreferences.getInstance().setAdLatestShowTime(AdType.FULL_SCREEN_VIDEO, 0);
        WishCoinInfo info = AppPreferences.getInstance().getWishCoinInfo();
        // Setting receiveNow to receiveMaxLimit makes the counter read 0 of 20, and the video
        // button then refuses with the per-dialog limit toast.
        info.receiveNow = info.receiveMaxLimit;
        AppPreferences.getInstance().setWishCoinInfo(info);
        later();
        view.findViewById(R.id.tv_wish_coin).performClick();
        Dialog full = latest();
        assertEquals("剩余次数: (0/20)", text(full, R.id.tv_remaining));
        full.findViewById(R.id.rl_ad).performClick();
        settle();
        assertEquals("获得次数超过20次上限啦!,换一个试试吧～", ShadowToast.getTextOfLatestToast());
        // The interstitial claimed above counted 1; 29 more bring the count to 30, the daily cap
        // at which both the video and the interstitial button refuse.
        for (int i = 1; i < 30; i++) {
            AppPreferences.getInstance().increaseFullVideoAddCoin();
        }
        later();
        full.findViewById(R.id.tv_ad).performClick();
        settle();
        assertEquals("今日获取金币已达上限啦，明天再来吧～", ShadowToast.getTextOfLatestToast());
        // The toast shadow is reset so that the next assertion can only pass if the interstitial
        // button raises its own toast.
        ShadowToast.reset();
        full.findViewById(R.id.rl_use_it).performClick();
        settle();
        assertEquals("今日获取金币已达上限啦，明天再来吧～", ShadowToast.getTextOfLatestToast());
        // The balance shows only the single 30-coin interstitial from earlier, since every later
        // tap was refused.
        assertEquals(before + 30, coins());
    }

    @Test
    public void j71_debugBuildClaimsWithoutVideoAndServerRefusalToasts() {
        Activity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        WishCoinView view = new WishCoinView(host);
        int before = coins();
        // The debug flag is restored in finally so no later test runs in debug mode; the absent
        // ad_show_reward count proves the claim was made without showing a video.
        AppConfig.isDebug = true;
        try {
            view.findViewById(R.id.tv_wish_coin).performClick();
            latest().findViewById(R.id.rl_ad).performClick();
            waitFor(() -> latest().findViewById(R.id.tv_gold) != null);
        } finally {
            AppConfig.isDebug = false;
        }
        assertEquals(before + 50, coins());
        assertNull(AdStatsTracker.getInstance().counts.get("ad_show_reward"));
        // the server's own daily limit answers with a toast and changes nothing
        for (int i = 1; i < 20; i++) {
            assertNull(AccountManager.getInstance().claimReward(0).getError());
        }
        int full = coins();
        // Clearing the full-screen show time and idling past the tap guard let the tap reach the
        // server, so the toast that follows can only be the server's refusal.
        AppPreferences.getInstance().setAdLatestShowTime(AdType.FULL_SCREEN_VIDEO, 0);
        later();
        view.findViewById(R.id.tv_wish_coin).performClick();
        latest().findViewById(R.id.rl_ad).performClick();
        waitFor(() -> "今日次数已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(full, coins());
    }

    @Test
    public void j71_interstitialClaimWithoutStoredWishCoinInfo() {
        Activity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        WishCoinView view = new WishCoinView(host);
        int before = coins();
        AppPreferences.getInstance().setFullVideoAddCoinEnabled(true);
        // With no stored wish-coin info, the interstitial claim must still grant 30 coins and
        // update both the account and the cached user.
        AppPreferences.getInstance().setWishCoinInfo(null);
        view.findViewById(R.id.tv_wish_coin).performClick();
        latest().findViewById(R.id.rl_use_it).performClick();
        waitFor(() -> latest().findViewById(R.id.tv_gold) != null);
        assertEquals("x30", text(latest(), R.id.tv_gold));
        assertEquals(before + 30, coins());
        assertEquals(before + 30, (int) AppPreferences.getInstance().getUserInfo().wishCoin);
    }

    @Test
    public void j72_exitDialogCancelPlaysVideoThenReward() {
        MainActivity activity = main();
        int before = coins();
        // A back press on the main screen opens the exit dialog; its cancel button plays a
        // rewarded video, and closing that video leads to the X100 reward dialog.
        back(activity);
        Dialog exit = latest();
        assertTrue(text(exit, R.id.tv_title).startsWith("有金币福利未领取"));
        exit.findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> latest() != exit && latest().findViewById(R.id.O0o) != null);
        assertEquals("X100", text(latest(), R.id.O0o));
        assertEquals(before + 100, coins());
        // Exactly one rewarded video was counted, so the 100 coins came through a shown ad.
        assertEquals(1, (int) AdStatsTracker.getInstance().counts.get("ad_show_reward"));
        // once a day: the server's refusal is toasted
        back(activity);
        latest().findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> "今日次数已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 100, coins());
    }

    @Test
    public void j75_dialogsPaceRewardAndInterstitialAds() {
        main();
        Reward reward = new Reward();
        reward.rewardNum = 1;
        // logged in: a rewarded video at the 4th dialog, an interstitial at the 8th (the pacing shows
        // an interstitial only when one is ready: pages preload it)
        DialogManager.callCount = 0;
        AdStatsTracker.instance = null;
        AdPreloader.getInstance().preload(MainActivity.getInstance());
        for (int i = 1; i <= 8; i++) {
            GetGoldDialog.show(MainActivity.getInstance(), new HashMap<>(), reward);
            settle();
            Integer rewards = AdStatsTracker.getInstance().counts.get("ad_show_reward");
            Integer inserts = AdStatsTracker.getInstance().counts.get("ad_show_insert");
            // Logged in: dialogs 1–3 show no rewarded video and 4–8 keep a count of 1; the
            // interstitial count reaches 1 only at dialog 8.
            assertEquals("dialog " + i, i >= 4 ? 1 : 0, rewards == null ? 0 : (int) rewards);
            assertEquals("dialog " + i, i >= 8 ? 1 : 0, inserts == null ? 0 : (int) inserts);
        }
        // not logged in: a rewarded video at the 2nd, an interstitial every 4th
        AppPreferences.getInstance().setRegisterLogin(null);
        DialogManager.callCount = 0;
        AdStatsTracker.instance = null;
        AdPreloader.instance = null;
        AdPreloader.getInstance().preload(MainActivity.getInstance());
        for (int i = 1; i <= 4; i++) {
            GetGoldDialog.show(MainActivity.getInstance(), new HashMap<>(), reward);
            settle();
            Integer rewards = AdStatsTracker.getInstance().counts.get("ad_show_reward");
            Integer inserts = AdStatsTracker.getInstance().counts.get("ad_show_insert");
            assertEquals("dialog " + i, i >= 2 ? 1 : 0, rewards == null ? 0 : (int) rewards);
            assertEquals("dialog " + i, i >= 4 ? 1 : 0, inserts == null ? 0 : (int) inserts);
        }
        // without a ready interstitial the pacing shows none
        GetGoldDialog.show(MainActivity.getInstance(), new HashMap<>(), reward);
        GetGoldDialog.show(MainActivity.getInstance(), new HashMap<>(), reward);
        GetGoldDialog.show(MainActivity.getInstance(), new HashMap<>(), reward);
        GetGoldDialog.show(MainActivity.getInstance(), new HashMap<>(), reward);
        settle();
        assertEquals(8, DialogManager.callCount);
        assertEquals(1, (int) AdStatsTracker.getInstance().counts.get("ad_show_insert"));
        assertFalse("closing the ad lets the user go on", shownAgain());
    }

    private static void back(MainActivity activity) {
        // Only the key-down event is sent, straight to onKeyDown, which is enough to trigger the
        // exit dialog in j72.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Lets the tap guard's half second pass. */
    private static void later() {
        // Idling the main looper for 600 ms runs every task posted to fire within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
