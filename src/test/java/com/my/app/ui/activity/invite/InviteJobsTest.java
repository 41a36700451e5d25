/*
 * Robolectric tests for the invite screen and the friend list it opens. invitedFriend signs up
 * other users through this user's invite code by clearing and then restoring the stored login.
 * rows reads each friend row as "nickname:status". The tests check sharing and navigation, a
 * one-time 1000 coin reward for an active friend, and that an inactive friend's row does nothing
 * when tapped.
 */
package com.my.app.ui.activity.invite;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.my.app.R;
import com.my.app.bean.MyFriend;
import com.my.app.bean.RegisterLogin;
import com.my.app.ui.activity.ScreenTestBase;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.my_good_friend.MyGoodFriendActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppPreferences;

public class InviteJobsTest extends ScreenTestBase {

    MainActivity main;

    InviteActivity openInvite() {
        main = openMain();
        tapGrid(openMyTab(main), "邀请");
        return follow(main, InviteActivity.class);
    }

    /** Another user joins through this user's invitation; active = has watched a video. Returns the nickname. */
    static String invitedFriend(String inviterCode, boolean active) {
        AppPreferences prefs = AppPreferences.getInstance();
        AccountManager am = AccountManager.getInstance();
        // With the stored login cleared, the following calls act for a new account rather than the
        // test's own.
        RegisterLogin me = prefs.getRegisterLogin();
        prefs.setRegisterLogin(null);
        assertNull(am.bindFriend(inviterCode).getError());
        if (active) am.updateVideoRecords();
        String nickname = am.getUserInfo().getData().nickname;
        // Restores the test user so later calls act for it again.
        prefs.setRegisterLogin(me);
        return nickname;
    }

    /**
     * For example, "nick:领取" is a claimable row and "nick:未激活" is an inactive one.
     */
    static List<String> rows(MyGoodFriendActivity friends) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < friends.friends.size(); i++) {
            rows.add(((TextView) item(friends.recyclerView, i).findViewById(R.id.name_text)).getText() + ":"
                    + ((TextView) item(friends.recyclerView, i).findViewById(R.id.status_text)).getText());
        }
        return rows;
    }

    @Test
    public void j39_inviteSharesAndOpensFriends() {
        InviteActivity invite = openInvite();
        tap(invite.shareTextView);
        // Sharing must open a dialog with some text.
        assertNotEquals("", dialogText());
        tap(invite.inviteTextView);
        // follow fails unless the invite screen started the friends screen.
        follow(invite, MyGoodFriendActivity.class);
        tap(invite.backLayout);
        assertTrue(invite.isFinishing());
    }

    @Test
    public void j40_friendRewardClaimedOnce() {
        AccountManager am = AccountManager.getInstance();
        String myCode = am.getUserInfo().getData().accountCode;
        String active = invitedFriend(myCode, true);
        String idle = invitedFriend(myCode, false);
        InviteActivity invite = openInvite();
        tap(invite.inviteTextView);
        MyGoodFriendActivity friends = follow(invite, MyGoodFriendActivity.class);
        // Both invited users must be listed before their rows are read.
        waitFor(() -> friends.friends.size() == 2);
        List<String> rows = rows(friends);
        assertTrue(rows.contains(active + ":领取"));
        assertTrue(rows.contains(idle + ":未激活"));

        int coins = am.getUserInfo().getData().wishCoin;
        // Positions are looked up because the row order is not assumed.
        int activeAt = rows.indexOf(active + ":领取");
        int idleAt = rows.indexOf(idle + ":未激活");
        tap(item(friends.recyclerView, activeAt).findViewById(R.id.status_text));
        waitFor(() -> rows(friends).contains(active + ":已领取"));
        // The reward dialog shows X1000, and the balance rises by exactly that amount.
        assertTrue(dialogText().contains("X1000"));
        assertEquals(coins + 1000, (int) am.getUserInfo().getData().wishCoin);

        // Rows not claimable do nothing; the server refuses a repeated claim.
        ShadowToast.reset();
        tap(item(friends.recyclerView, idleAt).findViewById(R.id.status_text));
        assertNull(ShadowToast.getTextOfLatestToast());
        String activeCode = null;
        // The account code is found by nickname, so the two invited users need different
        // nicknames.
        for (MyFriend f : friends.friends) if (f.nickname.equals(active)) activeCode = f.accountCode;
        // Called directly, the server refuses the second claim, and the balance stays unchanged.
        assertEquals("奖励已领取", am.getReward(activeCode).getError().getMessage());
        assertEquals(coins + 1000, (int) am.getUserInfo().getData().wishCoin);
    }
}
