/*
 * Tests the dialogs around a new card: the scratch-to-open box, the congratulations dialog and its
 * rate-the-app variant, the share picture, the energy rules and the old sign-in grid. Most tests
 * start the main screen with launch(null) from SynthesisJobsTest, fetch dialogs by a view id they
 * contain with latestWith(), and act through tap() and text(). The shared listener writes what the
 * congratulations dialog reports into heard, in call order. Static switches such as
 * AppConfig.shareEnabled and the LotteryRepository svgaPaths entry are restored in finally blocks,
 * so later tests see them unchanged.
 */
package com.my.app.ui.dialog;

import static com.my.app.ui.dialog.skin_synthesis.SynthesisJobsTest.drainPack;
import static com.my.app.ui.dialog.skin_synthesis.SynthesisJobsTest.latestWith;
import static com.my.app.ui.dialog.skin_synthesis.SynthesisJobsTest.launch;
import static com.my.app.ui.dialog.skin_synthesis.SynthesisJobsTest.tap;
import static com.my.app.ui.dialog.skin_synthesis.SynthesisJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.app.JobTestBase;
import com.my.app.R;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.invite.InviteActivity;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.dialog.signin.SigninDialog;
import com.my.app.ui.view.EnergyView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AdManager;
import unnamed.AppConfig;
import unnamed.AppPreferences;

/** J63–J65, J69, J70: the dialogs around a new card, sharing, energy rules and the old sign-in. */
public class DialogJobsTest extends JobTestBase {

    /** What a card screen's listener heard from the congratulations dialog. */
    final List<String> heard = new ArrayList<>();

    /**
     * Records "confirm" with the card id, or "refresh", so tests can check the order by index.
     */
    final CongratulationsDialog.Listener listener = new CongratulationsDialog.Listener() {
        @Override
        public void onConfirm(AppCard item) {
            heard.add("confirm " + item.cardId);
        }

        @Override
        public void onRefresh() {
            heard.add("refresh");
        }
    };

    /** Scratches the whole view, row by row, as a finger does. */
    static void scratch(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Sends one down event, 80 moves and one up event, all with the same timestamp. There are
        // 40 rows, each crossed edge to edge with the direction alternating, at y = (row + 0.5) ·
        // h / 40, the middle of each strip. For h = 400 the first row is at y = 5. The last row
        // ends on the left, where the up event is sent.
        for (int row = 0; row < 40; row++) {
            float y = (row + 0.5f) * h / 40;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, row % 2 == 0 ? 0 : w - 1, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, row % 2 == 0 ? w - 1 : 0, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, h - 1, 0));
    }

    @Test
    public void j63_newCardFromADrawnBox() {
        MainActivity main = launch(null);
        waitFor(() -> AppPreferences.getInstance().getUserInfo() != null);
        new com.my.app.ui.fragment.lottery.LotteryRepository();
        OpenCardBoxDialog.showCardBoxDialog(main, new HashMap<>(), 1, false, listener);
        // settle() runs before scratching because scratch() reads the view's laid-out size.
        Dialog box = latestWith(R.id.graffiti_view);
        settle();
        scratch(box.findViewById(R.id.graffiti_view));
        Dialog card = latestWith(R.id.Oo08o8〇〇);
        assertEquals(450, (int) AccountManager.getInstance().getUserInfo().getData().wishCoin);
        // The card shows 1 owned and 3 needed, so 2 more are needed. The share entry that j65 taps
        // once shareEnabled is set is gone here.
        assertEquals("合成还需2张", text(card, R.id.Oo08o8〇〇));
        assertEquals("1", text(card, R.id.oOoO0O08o));
        assertEquals("3", text(card, R.id.ooO0oOoO〇));
        assertEquals(View.GONE, card.findViewById(R.id.〇o88).getVisibility());

        // The first button reports confirm with the card; the second reports refresh and closes
        // the dialog.
        tap(card, R.id.OOO00o8O);
        assertTrue(heard.get(0).startsWith("confirm "));
        tap(card, R.id.O00088);
        assertEquals("refresh", heard.get(1));
        assertFalse(card.isShowing());
    }

    @Test
    public void j63_boxWithoutItsAnimationCloses() {
        MainActivity main = launch(null);
        new com.my.app.ui.fragment.lottery.LotteryRepository();
        // a pack type with no animation path, then one whose animation file is missing
        OpenCardBoxDialog.showCardBoxDialog(main, new HashMap<>(), 5, false, listener);
        // Pack type 5 has no animation path, so its dialog is already dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With a path to an absent file, the box closes only after its load fails, hence the wait.
        // The entry is removed in finally so other tests see type 5 unmapped.
        com.my.app.ui.fragment.lottery.LotteryRepository.svgaPaths.put(5, "svga/none.svga");
        try {
            OpenCardBoxDialog.showCardBoxDialog(main, new HashMap<>(), 5, false, listener);
            Dialog box = ShadowDialog.getLatestDialog();
            waitFor(() -> !box.isShowing());
            assertFalse(box.isShowing());
        } finally {
            com.my.app.ui.fragment.lottery.LotteryRepository.svgaPaths.remove(5);
        }
    }

    @Test
    public void j64_rateTheAppOnTheThirdNewCard() {
        MainActivity main = launch(null);
        // The build manufacturer is set to match the single store in the market list, and the
        // market is enabled. The same card is then shown three times, and only the third dialog
        // has tv_go.
        ShadowBuild.setManufacturer("oppo");
        AppPreferences.getInstance().setMarketEnabled(true);
        AppPreferences.getInstance().setMarketStores(Collections.singletonList("OPPO"));
        AppCard drawn = AccountManager.getInstance().drawPaidCard(1).getData().get(0);
        CongratulationsDialog.showCongratulations(main, new HashMap<>(), drawn, listener);
        CongratulationsDialog.showCongratulations(main, new HashMap<>(), drawn, listener);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_go));
        CongratulationsDialog.showCongratulations(main, new HashMap<>(), drawn, listener);
        Dialog good = latestWith(R.id.tv_go);
        tap(good, R.id.tv_go);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
        assertFalse(good.isShowing());
    }

    @Test
    public void j65_shareInvitePicture() {
        MainActivity main = launch(null);
        waitFor(() -> AppPreferences.getInstance().getUserInfo() != null);
        // shareEnabled is a static switch, so it is reset in finally even if the tap fails; by
        // then the share dialog is already open.
        AppConfig.shareEnabled = true;
        try {
            AppCard drawn = AccountManager.getInstance().drawPaidCard(1).getData().get(0);
            CongratulationsDialog.showCongratulations(main, new HashMap<>(), drawn, listener);
            Dialog card = latestWith(R.id.〇o88);
            tap(card, R.id.〇o88);
        } finally {
            AppConfig.shareEnabled = false;
        }
        Dialog share = latestWith(R.id.rl_save);
        // The picture's path is built from the account code under the cache dir. It must not exist
        // before saving and must be non-empty after.
        String code = AppPreferences.getInstance().getUserInfo().accountCode;
        File picture = new File(main.getCacheDir(), "images/share_" + code + ".png");
        assertFalse(picture.exists());
        tap(share, R.id.rl_save);
        waitFor(() -> !share.isShowing());
        assertTrue(picture.length() > 0);

        // A second share dialog is opened directly to check that sharing closes it as well.
        ShareDialog.show(main, new HashMap<>());
        Dialog again = latestWith(R.id.rl_share);
        tap(again, R.id.rl_share);
        waitFor(() -> !again.isShowing());
        assertFalse(again.isShowing());
    }

    @Test
    public void j65_pictureComesFromTheInviteRequest() {
        MainActivity main = launch(null);
        waitFor(() -> AppPreferences.getInstance().getUserInfo() != null);
        // the stored user info has no invite picture yet; the invite request has one
        AppPreferences.getInstance().getUserInfo().inviteImg = "";
        File picture = new File(main.getCacheDir(), "images/share_" + AppPreferences.getInstance().getUserInfo().accountCode + ".png");
        ShareDialog.show(main, new HashMap<>());
        Dialog save = latestWith(R.id.rl_save);
        tap(save, R.id.rl_save);
        waitFor(() -> !save.isShowing());
        assertTrue(picture.length() > 0);

        // The file is deleted so that the share path has to produce it again.
        assertTrue(picture.delete());
        ShareDialog.show(main, new HashMap<>());
        Dialog share = latestWith(R.id.rl_share);
        tap(share, R.id.rl_share);
        waitFor(() -> !share.isShowing());
        assertTrue(picture.length() > 0);
    }

    @Test
    public void j65_noStoredUserCannotShare() {
        // With no stored user info, tapping share must show the failure toast and close the
        // dialog.
        AppPreferences.getInstance().userInfo = null;
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        invite.findViewById(R.id.o000).performClick();
        Dialog share = latestWith(R.id.rl_share);
        tap(share, R.id.rl_share);
        assertEquals("获取用户信息失败", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }

    @Test
    public void j69_energyRules() {
        MainActivity main = launch(null);
        EnergyView energy = new EnergyView(main);
        energy.setPageSource(MainActivity.class.getCanonicalName());
        // Opens the rules dialog; back is ignored, and only iv_close dismisses it.
        energy.findViewById(R.id.O〇O8).performClick();
        Dialog rules = latestWith(R.id.iv_close);
        rules.onBackPressed();
        assertTrue(rules.isShowing());
        tap(rules, R.id.iv_close);
        assertFalse(rules.isShowing());
    }

    @Test
    public void j70_legacySigninDialog() {
        MainActivity main = launch(null);
        SigninDialog.showSigninDialog(main, new HashMap<>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // a tap before the grid arrives plays a video and renews the session
        AdManager.getInstance().rewardedAds.clear();
        dialog.findViewById(R.id.o08).performClick();
        RecyclerView grid = dialog.findViewById(R.id.〇8〇O08〇〇0);
        waitFor(() -> grid.getChildCount() == 6);
        assertEquals(6, grid.getChildCount());
        // The grid holds six day cells, and the seventh day's reward shows in its own views.
        assertEquals("第7天", text(dialog, R.id.O0〇〇8OO));
        assertEquals("X1", text(dialog, R.id.O8〇o808o〇));
        assertEquals("自选超级卡", text(dialog, R.id.ooO0〇0〇O));
        assertTrue(AdManager.getInstance().rewardedAds.values().stream().anyMatch(ad -> ad.isRewarded()));
        // isSign is 0: the day is still unsigned after the tap.
        assertEquals(0, (int) AccountManager.getInstance().getSigninData().getData().isSign);
        tap(dialog, R.id.oo);
        assertFalse(dialog.isShowing());

        // no server: the grid stays empty
        System.setProperty("program.server", "http://localhost:1/");
        SigninDialog.showSigninDialog(main, new HashMap<>());
        waitFor(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());
    }
}
