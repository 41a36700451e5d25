/*
 * Robolectric tests of the lottery fragment at index 1 of MainActivity. They cover pack tabs,
 * wish-pool counts and card lists for each pack, the refresh offered when a pool is empty, paid
 * and free opening through a scratch dialog, and the path from a pool card to its preview and then
 * its synthesis dialog. lottery() opens the tab and waits for the first pack's pool. poolSize adds
 * up the four rarity counters, scratch drives touch strokes across the drawing view, and cardBox
 * finds the scratch dialog. Pool sizes and coin balances read before an action are compared with
 * the values after it.
 */
package com.my.app.ui.fragment.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.my.app.JobTestBase;
import com.my.app.R;
import com.my.app.bean.CardPackageInfo;
import com.my.app.bean.WishPoolInfo;
import com.my.app.ui.activity.main.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;

/** J11 packs and wish pool, J14 refresh the pool, J15 paid open, J16 free open, J17 card preview. */
public class LotteryFragmentTest extends JobTestBase {

    /**
     * Set by lottery() and kept for the test's use after the tab switch.
     */
    MainActivity main;

    @Before
    public void fresh() {
        freshInstall();
        AppPreferences ap = AppPreferences.getInstance();
        ap.setUserAgreed(true);
        ap.setPermission(true);
        ap.markHowToPlayDialogShown();
        AppContextHolder.getInstance().refreshNewUserReward();
    }

    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the main screen, then 抽奖. */
    private LotteryFragment lottery() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the user that start-up saves in preferences before switching tabs; the
        // paid-open tests read and overwrite that stored user.
        waitFor(() -> AppPreferences.getInstance().getUserInfo() != null);
        tap(main.bottomNav.itemViews.get(1));
        LotteryFragment f = (LotteryFragment) main.fragments.get(1);
        // A non-zero selected pack and a filled super-card counter show that the first pack's pool
        // has been applied. contentEquals compares the CharSequence directly, with no toString
        // needed.
        waitFor(() -> f.packageTabLayout.getTabCount() > 0 && f.selectedPackageId != 0 && !"".contentEquals(f.superCardCountText.getText()));
        settle();
        return f;
    }

    /**
     * Integer.parseInt throws NumberFormatException on an empty or non-numeric counter, so this is
     * only called after lottery() has waited for the counters. Example: counts of 1, 2, 3 and 6
     * give 12.
     */
    private static int poolSize(LotteryFragment f) {
        int n = 0;
        for (android.widget.TextView t : new android.widget.TextView[]{f.superCardCountText, f.rareCardCountText,
                f.preciousCardCountText, f.normalCardCountText}) {
            n += Integer.parseInt(t.getText().toString());
        }
        return n;
    }

    /** Scratches the card box's drawing area row by row, as a finger does. */
    private static void scratch(Dialog box) {
        View area = box.findViewById(R.id.graffiti_view);
        // The width stays 0 until the view is laid out, and the strokes below need real
        // dimensions.
        waitFor(() -> area.getWidth() > 0);
        int w = area.getWidth();
        int h = area.getHeight();
        // Ten horizontal strokes through row centres: with h = 200 they run at y 10, 30 and so on
        // up to 190. Each stroke is a down at x 1, one move to w - 1, then an up, and all three
        // events share one timestamp.
        for (int row = 0; row < 10; row++) {
            float y = (row + 0.5f) * h / 10;
            long t = SystemClock.uptimeMillis();
            area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
            area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w - 1, y, 0));
            area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w - 1, y, 0));
        }
    }

    /**
     * Searches newest first and returns the latest dialog that is showing and contains
     * graffiti_view. It returns null when there is none, and the tests use that null to assert
     * that no box opened.
     */
    private static Dialog cardBox() {
        List<Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.graffiti_view) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    @Test
    public void j11_packTabsAndWishPoolPerPack() {
        // Read before the fragment is built, and at least two packs are needed for the next-page
        // step.
        List<CardPackageInfo> packs = AccountManager.getInstance().getCardPackages().getData();
        LotteryFragment f = lottery();
        assertEquals(packs.size(), f.packageTabLayout.getTabCount());
        assertEquals((int) packs.get(0).id, f.selectedPackageId);
        WishPoolInfo pool = AccountManager.getInstance().getWishPool(packs.get(0).id).getData();
        // The first adapter holds the super cards and the second holds the other pool cards.
        waitFor(() -> f.firstCardAdapter.getItemCount() == pool.wishSuperPollCardVoList.size());
        assertEquals(String.valueOf(pool.superCard), f.superCardCountText.getText().toString());
        assertEquals(String.valueOf(pool.normalCard), f.normalCardCountText.getText().toString());
        assertEquals(pool.wishSuperPollCardVoList.size(), f.firstCardAdapter.getItemCount());
        assertEquals(pool.wishPollCardVoList.size(), f.secondCardAdapter.getItemCount());

        // next pack: its own pool, and the tab is remembered
        tap(f.nextPageButton);
        waitFor(() -> f.selectedPackageId == packs.get(1).id);
        settle();
        WishPoolInfo second = AccountManager.getInstance().getWishPool(packs.get(1).id).getData();
        assertEquals(second.wishPollCardVoList.size(), f.secondCardList.size());
        // The remembered lottery tab is the index of the pack moved to, here 1.
        assertEquals(1, AppPreferences.getInstance().getLotteryLatestSelectTab());
    }

    @Test
    public void j14_emptyPoolOffersRefreshWhichRefillsIt() {
        // every card of the first pack's pool already drawn
        int packId = AccountManager.getInstance().getCardPackages().getData().get(0).id;
        // Draws free cards until the server returns an empty list; the loop ends only once the
        // first pack's pool is drained.
        while (!AccountManager.getInstance().drawFreeCard(packId).getData().isEmpty()) {
            // draw on
        }
        LotteryFragment f = lottery();
        assertEquals(0, poolSize(f));
        assertTrue(f.areAllCardsEmpty());

        // both open buttons offer the refresh instead
        tap(f.openBottomBar);
        assertNotNull(dialogShowing("刷新卡池"));
        // The first refresh dialog is closed without idling, before the free-open button is tried
        // and must show it again.
        dialogShowing("刷新卡池").findViewById(R.id.iv_close).performClick();
        tap(f.freeOpenLayout);
        Dialog refresh = dialogShowing("刷新卡池");
        assertNotNull(refresh);

        // 立即刷新 plays the video, then the server refills the pool
        tap(refresh.findViewById(R.id.ll_refresh));
        waitFor(() -> poolSize(f) > 0);
        // 12 is the total the refilled pool must hold.
        assertEquals(12, poolSize(f));
    }

    @Test
    public void j15_paidOpenDrawsCardForWishCoins() {
        LotteryFragment f = lottery();
        // Balance and pool size are read before opening, as the baseline for the checks after the
        // draw.
        int coins = AccountManager.getInstance().getUserInfo().getData().wishCoin;
        int before = poolSize(f);
        tap(f.openBottomBar);
        Dialog box = cardBox();
        assertNotNull(box);
        scratch(box);
        waitFor(() -> dialogShowing("恭喜获得卡片") != null);
        Dialog card = dialogShowing("恭喜获得卡片");
        assertNotNull(card);
        // A paid open must cost 150 both on the server and in the user cached in preferences;
        // example: 1000 coins before means 850 after.
        assertEquals(coins - 150, (int) AccountManager.getInstance().getUserInfo().getData().wishCoin);
        assertEquals(coins - 150, (int) AppPreferences.getInstance().getUserInfo().wishCoin);

        // closing the card reloads the pool, one card less
        tap(card.findViewById(R.id.〇0〇o));
        // Closing the card must reload the counters with exactly one card fewer than before the
        // open.
        waitFor(() -> poolSize(f) == before - 1);
        assertEquals(before - 1, poolSize(f));
    }

    @Test
    public void j15_paidOpenNeedsUserAndMoreThan150Coins() {
        LotteryFragment f = lottery();
        // the user was loaded at start-up (the 我的 tab is built with the others); a user without coins is refused
        AppPreferences ap = AppPreferences.getInstance();
        com.my.app.bean.UserInfo user = ap.getUserInfo();
        // A stored user whose wishCoin is null must be refused with the toast, and no scratch box
        // may open.
        user.wishCoin = null;
        ap.setUserInfo(user);
        tap(f.openBottomBar);
        assertEquals("获取用户信息失败", ShadowToast.getTextOfLatestToast());
        assertNull(cardBox());

        // Exactly 150 is still refused: a paid open needs more than 150, and the refusal shows the
        // add-coins dialog in place of the box.
        user.wishCoin = 150;
        ap.setUserInfo(user);
        tap(f.openBottomBar);
        assertNull(cardBox());
        assertNotNull("not enough: the add-coins dialog", dialogShowing("获取许愿币"));
    }

    @Test
    public void j16_freeOpenAfterVideoDrawsCard() {
        LotteryFragment f = lottery();
        int coins = AccountManager.getInstance().getUserInfo().getData().wishCoin;
        tap(f.freeOpenLayout);
        waitFor(() -> cardBox() != null);
        Dialog box = cardBox();
        assertNotNull(box);
        scratch(box);
        waitFor(() -> dialogShowing("恭喜获得卡片") != null);
        assertNotNull(dialogShowing("恭喜获得卡片"));
        // A free open leaves the balance unchanged and gives cardNum 1 after the fresh install.
        assertEquals("free: no coins spent", coins, (int) AccountManager.getInstance().getUserInfo().getData().wishCoin);
        assertEquals(1, (int) AccountManager.getInstance().getUserInfo().getData().cardNum);

        // 收下 → the synthesis dialog for that card
        tap(dialogShowing("恭喜获得卡片").findViewById(R.id.Ooo〇8oo0O));
        waitFor(() -> dialogShowing("皮肤合成") != null);
        assertNotNull(dialogShowing("皮肤合成"));
    }

    @Test
    public void j17_cardInPoolOpensPreviewThenSynthesis() {
        LotteryFragment f = lottery();
        // findViewByPosition returns null if row 0 is not laid out; lottery() settles first so the
        // row exists.
        View first = f.secondCardRecycler.getLayoutManager().findViewByPosition(0);
        assertNotNull(first);
        first.performClick();
        waitFor(() -> dialogShowing("皮肤预览") != null);
        Dialog preview = dialogShowing("皮肤预览");
        assertNotNull(preview);
        tap(preview.findViewById(R.id.rl_confirm));
        waitFor(() -> dialogShowing("皮肤合成") != null);
        assertNotNull(dialogShowing("皮肤合成"));
    }
}
