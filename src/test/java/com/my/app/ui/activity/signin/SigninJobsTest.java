/*
 * Tests the daily sign-in screen: opening it from the 我的 tab, the reward shown after signing, the
 * coin count raised both on the server through AccountManager and in the local AppPreferences
 * copy, the once-a-day rule, and a tap made before the sign data has loaded. Slot 0 of
 * signDataHolder holds the loaded SigninData and is null right after setup.
 */
package com.my.app.ui.activity.signin;

import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.SigninData;
import com.my.app.ui.activity.ScreenTestBase;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.fragment.my.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppPreferences;

public class SigninJobsTest extends ScreenTestBase {

    @Test
    public void j26_signInAddsTodaysReward() {
        MainActivity main = openMain();
        MyFragment my = openMyTab(main);
        // Both coin counts are read before signing, so each can be checked to rise by exactly the
        // reward.
        int serverCoins = AccountManager.getInstance().getUserInfo().getData().wishCoin;
        int localCoins = AppPreferences.getInstance().getUserInfo().wishCoin;
        tap(my.signinLayout);
        SigninActivity signin = follow(main, SigninActivity.class);
        waitFor(() -> signin.signDataHolder[0] != null);
        SigninData before = signin.signDataHolder[0];
        assertEquals(0, (int) before.isSign);
        RecyclerView grid = signin.findViewById(R.id.rv_signin);
        // The grid must hold six days, while the seventh day is shown on its own in dayText.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("第7天", signin.dayText.getText().toString());

        // Watches the rewarded video (the stand-in plays it through), then signs in.
        tap(signin.signText);
        waitFor(() -> dialogText().contains("X"));
        // signDay counts from 1, so today's reward is at index signDay - 1; for example, signDay 3
        // reads list.get(2).
        int reward = before.list.get(before.signDay - 1).rewardNum;
        assertEquals("已签到", signin.signText.getText().toString());
        // The dialog shows the reward as X followed directly by the number, for example X5 for a
        // reward of 5.
        assertTrue(dialogText().contains("X" + reward));
        assertEquals(1, (int) AccountManager.getInstance().getSignData().getData().isSign);
        assertEquals(serverCoins + reward, (int) AccountManager.getInstance().getUserInfo().getData().wishCoin);
        assertEquals(localCoins + reward, (int) AppPreferences.getInstance().getUserInfo().wishCoin);

        // Once a day only.
        tap(signin.signText);
        assertEquals("今天已经签到", ShadowToast.getTextOfLatestToast());
        tap(signin.closeButton);
        assertTrue(signin.isFinishing());
    }

    @Test
    public void j26_signTapBeforeDataArrivesIsIgnored() {
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        assertNull(signin.signDataHolder[0]);
        // The tap comes before the data has loaded and must do nothing: once the data is in,
        // neither the screen nor the server records a sign-in.
        tap(signin.signText);
        waitFor(() -> signin.signDataHolder[0] != null);
        assertEquals(0, (int) signin.signDataHolder[0].isSign);
        assertEquals(0, (int) AccountManager.getInstance().getSignData().getData().isSign);
    }
}
