/*
 * Tests for the personal-info screen, reached by binding a WeChat account, opening the main screen
 * and tapping the avatar on the my tab. openUserInfo() waits until the stored user info shows the
 * binding and the list has four rows. The tests then check those rows, the logout dialog and
 * account cancellation. A server-side rejection is simulated by storing a session whose token is
 * "gone" through session(), and the real session is put back to let the action succeed.
 */
package com.my.app.ui.activity.user_info;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.my.app.R;
import com.my.app.bean.RegisterLogin;
import com.my.app.bean.UserInfo;
import com.my.app.ui.activity.ScreenTestBase;
import com.my.app.ui.activity.confirm_logout.ConfirmLogoutActivity;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.fragment.my.MyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppPreferences;

public class UserInfoJobsTest extends ScreenTestBase {

    /**
     * Set by openUserInfo() so tests can check that the main screen finishes too.
     */
    MainActivity main;

    /** 个人信息 from the 我的 avatar, once WeChat is bound. */
    UserInfoActivity openUserInfo() {
        // The bind call must return no error, and the nanoTime suffix gives each run its own
        // account id.
        assertNull(AccountManager.getInstance().bindWechat("wx-" + System.nanoTime()).getError());
        main = openMain();
        MyFragment my = openMyTab(main);
        // Waits for stored user info whose isBindingWechatAccount is 1; comparing through
        // Integer.valueOf(1).equals also copes with a null field.
        waitFor(() -> AppPreferences.getInstance().getUserInfo() != null
                && Integer.valueOf(1).equals(AppPreferences.getInstance().getUserInfo().isBindingWechatAccount));
        tap(my.avatarView);
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        // Four rows are expected once the screen's data has arrived, and the tests read them after
        // this point.
        waitFor(() -> info.items.size() == 4);
        return info;
    }

    /**
     * Builds a login with only its token set, used to swap the stored session in and out.
     */
    static RegisterLogin session(String token) {
        RegisterLogin login = new RegisterLogin();
        login.token = token;
        return login;
    }

    @Test
    public void j44_myInfoRows() {
        UserInfoActivity info = openUserInfo();
        UserInfo user = AppPreferences.getInstance().getUserInfo();
        String shown = texts(info.recyclerView);
        assertTrue(shown, shown.contains("昵称|" + user.nickname));
        assertTrue(shown, shown.contains("ID|" + user.accountCode));
        assertTrue(shown, shown.contains("微信|已绑定"));
        assertTrue(shown, shown.startsWith("头像|"));
    }

    @Test
    public void j45_logOutEndsSessionAndCloses() {
        UserInfoActivity info = openUserInfo();
        // The real token is kept so it can be restored after the failing attempt.
        String token = AppPreferences.getInstance().getRegisterLogin().token;
        // The first opening of the dialog is closed with one of its buttons before the failing
        // attempt is made.
        tap(info.exitLoginLayout);
        tap(dialogView(R.id.OoOOO));
        assertEquals("", dialogText());

        // The server no longer knows the session: the error shows and the dialog stays.
        AppPreferences.getInstance().setRegisterLogin(session("gone"));
        tap(info.exitLoginText);
        tap(dialogView(R.id.〇8〇0OO88〇));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNotEquals("", dialogText());

        AppPreferences.getInstance().setRegisterLogin(session(token));
        tap(dialogView(R.id.〇8〇0OO88〇));
        waitFor(info::isFinishing);
        assertTrue(info.isFinishing());
        assertTrue(main.isFinishing());
        // A successful logout clears the stored session and closes both this screen and the main
        // screen.
        assertNull(AppPreferences.getInstance().getRegisterLogin());
        // The old session is gone on the server too.
        AppPreferences.getInstance().setRegisterLogin(session(token));
        assertEquals("请先登录", AccountManager.getInstance().getUserInfo().getError().getMessage());
    }

    @Test
    public void j46_cancelAccountClearsDataWhileSessionLives() {
        UserInfoActivity info = openUserInfo();
        tap(info.cancelAccountLayout);
        ConfirmLogoutActivity cancel = follow(info, ConfirmLogoutActivity.class);
        TextView confirm = cancel.findViewById(R.id.〇o8o〇〇8o0);
        // A session the server no longer knows: cancelling fails and nothing is cleared.
        RegisterLogin live = AppPreferences.getInstance().getRegisterLogin();
        AppPreferences.getInstance().setRegisterLogin(session("gone"));
        tap(confirm);
        waitFor(() -> "注销失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("注销失败", ShadowToast.getTextOfLatestToast());
        assertFalse(cancel.isFinishing());
        assertTrue(AppPreferences.getInstance().isUserAgreed());

        AppPreferences.getInstance().setRegisterLogin(live);
        tap(confirm);
        waitFor(cancel::isFinishing);
        assertTrue(cancel.isFinishing());
        // The stored settings are wiped (consent included) and every screen closes.
        assertFalse(AppPreferences.getInstance().isUserAgreed());
        assertTrue(main.isFinishing());
    }
}
