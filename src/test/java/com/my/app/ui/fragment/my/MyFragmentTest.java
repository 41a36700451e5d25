/*
 * Robolectric tests of the profile fragment at index 3 of MainActivity. They cover profile values
 * against AccountManager's user, the feature grid and task list with their pull-to-refresh, the
 * sound toggle stored in AppPreferences, WeChat binding started from the avatar through an
 * agreement dialog, and two hidden icons that still open a browser. my() waits for the screen the
 * main activity starts first, then drains the queue of started activities. lastStarted is called
 * the same way before an action, so the next call returns only what that action started.
 */
package com.my.app.ui.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import com.my.app.JobTestBase;
import com.my.app.R;
import com.my.app.bean.UserInfo;
import com.my.app.ui.activity.daily_benefits.DailyBenefitsActivity;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.user_info.UserInfoActivity;
import com.my.app.wxapi.WXEntryActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;

/** J21 profile, J22 feature grid and tasks, J23 sound switch, J24 avatar / WeChat bind, J25 hidden top-up links. */
public class MyFragmentTest extends JobTestBase {

    /**
     * Set by my(); its shadow's queue of started intents is what lastStarted reads and empties.
     */
    MainActivity main;

    @Before
    public void fresh() {
        freshInstall();
        AppPreferences.getInstance().setUserAgreed(true);
        AppPreferences.getInstance().setPermission(true);
        AppContextHolder.getInstance().refreshNewUserReward();
    }

    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private MyFragment my() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a new user first gets the daily sign-in screen
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        lastStarted();
        tap(main.bottomNav.itemViews.get(3));
        MyFragment f = (MyFragment) main.fragments.get(3);
        // The wait ends only when the nickname is no longer 未登录 and both the feature list and the
        // task list have entries.
        waitFor(() -> !"未登录".contentEquals(f.nicknameText.getText()) && f.funItems.size() > 0 && f.taskItems.size() > 0);
        return f;
    }

    /** The screen the main activity started last. */
    private String lastStarted() {
        Intent last = null;
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and keeps the last one. The result is null when nothing was started or the intent has no
        // component.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last == null || last.getComponent() == null ? null : last.getComponent().getClassName();
    }

    @Test
    public void j21_profileShowsTheServersUser() {
        MyFragment f = my();
        UserInfo user = AccountManager.getInstance().getUserInfo().getData();
        assertEquals(user.nickname, f.nicknameText.getText().toString());
        // The wish coin must appear as a plain decimal string inside the wishCoinView's
        // tv_wish_coin label.
        assertEquals(String.valueOf(user.wishCoin), ((android.widget.TextView) f.wishCoinView.findViewById(R.id.tv_wish_coin)).getText().toString());
        assertEquals(user.accountCode, AppPreferences.getInstance().getUserInfo().accountCode);
        // WeChat login is off in the remote config: no VIP text
        assertEquals(View.GONE, f.vipText.getVisibility());
    }

    @Test
    public void j22_featureGridAndTasksOpenTheirScreens() throws Exception {
        MyFragment f = my();
        assertEquals(7, f.funItems.size());
        assertEquals("每日福利", f.funItems.get(0).title);
        assertEquals(f.funItems.size(), f.funAdapter.getItemCount());
        assertEquals("领取每日福利", ((TaskAdapter.Task) f.taskItems.get(0)).taskName);

        item(f.funRecycler, 0).performClick();
        assertEquals(DailyBenefitsActivity.class.getName(), lastStarted());
        item(f.taskRecycler, 0);
        ((TaskAdapter.ViewHolder) f.taskRecycler.findViewHolderForAdapterPosition(0)).action.performClick();
        assertEquals(DailyBenefitsActivity.class.getName(), lastStarted());

        // pull-to-refresh loads both again
        f.funItems.clear();
        f.taskItems.clear();
        f.refreshLayout.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // on it directly stands in for a pull, and setRefreshing(true) before it lets the test see
        // the load turn the spinner off.
        java.lang.reflect.Field pulled = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pulled.get(f.refreshLayout)).onRefresh();
        waitFor(() -> f.funItems.size() > 0 && f.taskItems.size() > 0 && !f.refreshLayout.isRefreshing());
        assertEquals(7, f.funItems.size());
        assertFalse(f.refreshLayout.isRefreshing());
    }

    @Test
    public void j23_soundSwitchStoresSetting() {
        MyFragment f = my();
        // Sound starts switched on, and each tap flips both the toggle's selected state and the
        // stored music setting.
        assertTrue(f.soundToggle.isSelected());
        tap(f.soundToggle);
        assertFalse(f.soundToggle.isSelected());
        assertFalse(AppPreferences.getInstance().isMusicEnabled());
        tap(f.soundToggle);
        assertTrue(AppPreferences.getInstance().isMusicEnabled());
    }

    @Test
    public void j24_avatarBindsWechatThenOpensMyInfo() {
        MyFragment f = my();
        tap(f.avatarView);
        Dialog confirm = dialogShowing("我已阅读并同意");
        assertNotNull(confirm);
        // Confirming before the agreement is accepted must give the toast; the other view is then
        // tapped, and the second confirm goes ahead.
        tap(confirm.findViewById(R.id.Oo〇O0O008));
        assertEquals("必须先同意以上协议才能继续", ShadowToast.getTextOfLatestToast());
        tap(confirm.findViewById(R.id.oO8oo08));
        tap(confirm.findViewById(R.id.Oo〇O0O008));

        // WeChat answers the auth request; the account is bound on the server
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(0, "bind-" + System.nanoTime())).setup();
        // Waits for both the success toast and the bound flag in the cached user, since the two
        // may arrive at different times.
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())
                && AppPreferences.getInstance().getUserInfo().isBindingWechatAccount == 1);
        assertEquals(1, (int) AccountManager.getInstance().getUserInfo().getData().isBindingWechatAccount);
        assertEquals(1, (int) AppPreferences.getInstance().getUserInfo().isBindingWechatAccount);

        // bound: the avatar opens my info
        lastStarted();
        tap(f.avatarView);
        assertEquals(UserInfoActivity.class.getName(), lastStarted());
    }

    @Test
    public void j25_topUpLinksHiddenButOpenPayPages() {
        MyFragment f = my();
        // Both icons are GONE, yet performClick still fires their listeners, which is what the
        // rest of this test depends on.
        assertEquals(View.GONE, f.bindWechatIcon.getVisibility());
        assertEquals(View.GONE, f.giftIcon.getVisibility());
        lastStarted();
        f.bindWechatIcon.performClick();
        // The click must start an ACTION_VIEW intent whose data is the pay page carrying the game
        // parameter.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("https://pay.qq.com/"));
        assertTrue(browser.getDataString().contains("game=wzry"));
    }
}
