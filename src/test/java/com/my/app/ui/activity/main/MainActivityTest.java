/*
 * Robolectric tests for the main screen. The @Before method resets the install, the static network
 * dialog and the private new-user flag, and grants consent and permission. Without those last two
 * the screen returns to the splash screen, as j05 checks. The tests cover start-up, recreation,
 * the offline dialog, music across background and foreground, leaving with Back, the one-time
 * how-to dialog and the new-user reward. The local tap runs the main looper for a second after
 * each click, so posted work and short delays take effect before the assertions.
 */
package com.my.app.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.my.app.JobTestBase;
import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.ui.activity.signin.SigninActivity;
import com.my.app.ui.activity.splash.SplashActivity;
import com.my.app.ui.dialog.NetworkErrorDialog;
import com.my.app.ui.fragment.home.HomeFragment;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppContextHolder;
import unnamed.AppPreferences;

/** J05 main screen start-up, J06 network check, J07 sound in background, J08 Back, J12 how to play, J13 new-user reward. */
public class MainActivityTest extends JobTestBase {

    @Before
    public void fresh() throws Exception {
        freshInstall();
        // The static dialog reference would otherwise carry a dialog from an earlier test into
        // this one.
        NetworkErrorDialog.current = null;
        // The flag sits in a private field of a singleton that outlives each test, so reflection
        // resets it to false.
        Field checked = AppContextHolder.class.getDeclaredField("newUserRewardChecked");
        checked.setAccessible(true);
        checked.setBoolean(AppContextHolder.getInstance(), false);
        AppPreferences.getInstance().setUserAgreed(true);
        AppPreferences.getInstance().setPermission(true);
    }

    /**
     * Clicks, then advances the main looper by one second of fake time, so delayed posts and
     * dialog changes have happened before the next check.
     */
    private static void tap(android.view.View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void j05_mainOpensShopAndSigninAndCachesGlobalInfo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Global info is cached asynchronously, hence the wait.
        waitFor(() -> AppPreferences.getInstance().getGlobalInfo() != null);
        // Four pages match four bottom items; only page 0, the home page, starts visible.
        assertEquals(4, main.fragments.size());
        assertEquals(4, main.bottomNav.itemViews.size());
        assertTrue(main.fragments.get(0) instanceof HomeFragment);
        assertFalse(main.fragments.get(0).isHidden());
        assertTrue(main.fragments.get(1).isHidden());
        assertFalse(AppPreferences.getInstance().getGlobalInfo().cardTypeVoList.isEmpty());

        // a new user has not signed in today: the sign-in screen opens over the main screen
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity also removes the intent from the queue.
        assertEquals(SigninActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // opened before the consent / permission steps: back to the launcher
        AppPreferences.getInstance().setPermission(false);
        // This second instance runs with permission off and must finish at once.
        MainActivity early = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(early.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(early).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j05_recreatedMainKeepsOneSetOfPages() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Settling before recreate lets the first instance add its fragments, so duplicates would
        // show in the count.
        settle();
        MainActivity old = c.get();
        MainActivity main = c.recreate().get();
        settle();
        // after a rotation only the four new tab pages are there, the shop shown
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        assertFalse(main.fragments.get(0).isHidden());
        // the closed screen is no longer held by the app
        assertFalse(MainApplication.getInstance().activities.contains(old));
    }

    @Test
    public void j06_offlineShowsNetworkDialogUntilBackOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is saved so it can be restored later in the test.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        // dialogShowing returns null when no showing dialog contains the text.
        Dialog dialog = dialogShowing("网络异常");
        assertNotNull(dialog);

        // 重试 while still offline: the dialog comes back
        tap(dialog.findViewById(R.id.rl_confirm));
        Dialog again = dialogShowing("网络异常");
        assertNotNull(again);
        // Retry dismisses the first dialog and shows a new one.
        assertFalse(dialog.isShowing());

        // 重试 once online: no dialog
        shadowOf(cm).setActiveNetworkInfo(online);
        tap(again.findViewById(R.id.rl_confirm));
        assertNull(dialogShowing("网络异常"));
    }

    @Test
    public void j07_musicPausesInBackgroundAndResumes() {
        // The media info provider lets the shadow player accept any data source. The create
        // listener captures the player the screen makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A one-element array lets the lambda store the player.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        AppPreferences.getInstance().setMusicEnabled(true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(player[0]);
        assertTrue(player[0].isPlaying());

        // Stopping the only started activity must pause playback.
        c.pause().stop();
        assertFalse("no started activity: music pauses", player[0].isPlaying());
        c.restart().resume();
        assertTrue(player[0].isPlaying());

        // with sound switched off, coming back stays silent
        c.pause().stop();
        // Sound is switched off while the screen is in the background, so resuming must not
        // restart it.
        AppPreferences.getInstance().setMusicEnabled(false);
        c.restart().resume();
        assertFalse(player[0].isPlaying());
    }

    @Test
    public void j08_backAsksBeforeLeaving() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // true means the key was handled, so the activity did not finish on its own.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog exit = dialogShowing("看视频领取");
        assertNotNull(exit);
        tap(exit.findViewById(R.id.iv_close));
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        // store-review mode: a toast, then a second Back within two seconds closes
        AppPreferences.getInstance().setStoreReview(true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling lets the toast post.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // No looper time passes between the two presses, so the second falls within the two-second
        // window.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void j12_howToPlayShowsOnFirstLotteryVisitOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        tap(main.bottomNav.itemViews.get(1));
        // Bottom item 1 is the lottery tab.
        assertEquals(1, main.currentTab);
        Dialog howTo = dialogShowing("玩法说明");
        assertNotNull(howTo);
        tap(howTo.findViewById(R.id.iv_close));
        assertFalse(howTo.isShowing());

        // Leaving the tab and coming back must not show the dialog again.
        tap(main.bottomNav.itemViews.get(0));
        tap(main.bottomNav.itemViews.get(1));
        assertNull(dialogShowing("玩法说明"));
    }

    @Test
    public void j13_newUserRewardOnFirstLotteryVisit() {
        // Marking the how-to dialog as shown means only the reward dialog can appear on the
        // lottery tab.
        AppPreferences.getInstance().markHowToPlayDialogShown();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        tap(main.bottomNav.itemViews.get(1));
        waitFor(() -> dialogShowing("新人奖励") != null);
        Dialog reward = dialogShowing("新人奖励");
        assertNotNull(reward);
        tap(reward.findViewById(R.id.rl_confirm));
        assertFalse(reward.isShowing());
        // Confirming sets the flag that stops the check from repeating.
        assertTrue(AppContextHolder.getInstance().isNewUserRewardChecked());
    }

    @Test
    public void j13_rewardAlreadyShownIsNotOfferedAgain() throws Exception {
        AppPreferences.getInstance().markHowToPlayDialogShown();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // the server has already offered it to this user once
        unnamed.AccountManager.getInstance().getNewUserRewardStatus();
        tap(main.bottomNav.itemViews.get(1));
        // The test waits for the check to complete, so the null dialog below means the reward was
        // not offered, rather than that it was not yet asked.
        waitFor(() -> AppContextHolder.getInstance().isNewUserRewardChecked());
        assertTrue(AppContextHolder.getInstance().isNewUserRewardChecked());
        assertNull(dialogShowing("新人奖励"));
    }
}
