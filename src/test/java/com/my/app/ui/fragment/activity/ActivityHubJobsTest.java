/*
 * Robolectric tests of the two screens reached from the hub list, the lucky prize pool and the
 * mystery shop, built on ScreenTestBase. openFromHub opens the main screen, switches to the hub
 * tab and clicks the entry with the given title, and follow then takes up the activity that click
 * started. The prize-pool tests compare reward texts, bitmaps and round texts with
 * AccountManager's turntable data, check that a spin turns the plate without changing wish coins,
 * and check that a stop and restart does not load a second set of prizes. The shop test checks the
 * item count and fixed label texts.
 */
package com.my.app.ui.fragment.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.my.app.bean.TurntableInfo;
import com.my.app.ui.activity.ScreenTestBase;
import com.my.app.ui.activity.lucky_prize_pool.LuckyPrizePoolActivity;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.mystery_shop.MysteryShopActivity;
import com.my.app.ui.activity.turntable.LuckyPlateView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.AccountManager;
import unnamed.AppPreferences;

public class ActivityHubJobsTest extends ScreenTestBase {

    /**
     * Set by openFromHub, then passed to follow so the started activity can be taken from it.
     */
    MainActivity main;

    /** Taps the 活动 hub entry with this title. */
    void openFromHub(String title) {
        main = openMain();
        main.bottomNav.itemViews.get(2).performClick();
        ActivityFragment hub = (ActivityFragment) main.fragments.get(2);
        // Waits for exactly two hub entries before searching. A title that matches no entry taps
        // nothing, and each matching entry is tapped.
        waitFor(() -> hub.items.size() == 2);
        for (int i = 0; i < hub.items.size(); i++) {
            if (hub.items.get(i).title.equals(title)) tap(item(hub.recyclerView, i));
        }
    }

    /**
     * Reads the private float field named rotation by reflection. If that field is renamed or
     * retyped, getDeclaredField or getFloat throws and the spin test fails.
     */
    static float rotation(LuckyPlateView plate) throws ReflectiveOperationException {
        Field field = LuckyPlateView.class.getDeclaredField("rotation");
        field.setAccessible(true);
        return field.getFloat(plate);
    }

    @Test
    public void j47_prizePoolShowsPrizesAndSpins() throws Exception {
        openFromHub("幸运奖池");
        LuckyPrizePoolActivity pool = follow(main, LuckyPrizePoolActivity.class);
        TurntableInfo info = AccountManager.getInstance().getTurntableInfo().getData();
        // Waits until there is one reward text per turntable item and one bitmap per text, so the
        // comparisons below see the full lists.
        waitFor(() -> pool.rewardTexts.size() == info.turntableListVoList.size() && pool.bitmaps.size() == pool.rewardTexts.size());
        List<String> rewards = new ArrayList<>();
        for (TurntableInfo.Item item : info.turntableListVoList) rewards.add(item.reward);
        // The order counts: rewardTexts must follow turntableListVoList item by item.
        assertEquals(rewards, pool.rewardTexts);
        for (int i = 0; i < pool.bitmaps.size(); i++) assertNotNull(pool.bitmaps.get(i));
        assertEquals(info.roundListVos.size(), pool.roundTexts.size());

        // A local spin only: no request, nothing granted.
        int coins = AccountManager.getInstance().getUserInfo().getData().wishCoin;
        tap(pool.spinButton);
        // Five simulated seconds give the spin time to move the plate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A delta of 0 means any rotation other than exactly zero passes.
        assertNotEquals(0f, rotation(pool.luckyPlateView), 0f);
        assertEquals(coins, (int) AccountManager.getInstance().getUserInfo().getData().wishCoin);
    }

    @Test
    public void j47_returningToThePoolKeepsOneSetOfPrizes() {
        // Built directly instead of through the hub, so this test needs no MainActivity.
        ActivityController<LuckyPrizePoolActivity> page = Robolectric.buildActivity(LuckyPrizePoolActivity.class).setup();
        LuckyPrizePoolActivity pool = page.get();
        TurntableInfo info = AccountManager.getInstance().getTurntableInfo().getData();
        int prizes = info.turntableListVoList.size();
        waitFor(() -> pool.bitmaps.size() == prizes);
        // Takes the activity through pause, stop, restart and resume, the same path as leaving the
        // screen and coming back.
        page.pause().stop().restart().resume();
        long end = System.currentTimeMillis() + 2000;
        // Ends early once the texts outgrow the prize count, or after about two seconds of wall
        // time; the exact counts are asserted afterwards. Example: 8 prizes loaded twice would
        // give 16 texts and end the wait at once.
        waitFor(() -> pool.rewardTexts.size() > prizes || System.currentTimeMillis() > end);
        assertEquals(prizes, pool.rewardTexts.size());
        assertEquals(prizes, pool.bitmaps.size());
        assertEquals(info.roundListVos.size(), pool.roundTexts.size());
    }

    @Test
    public void j48_mysteryShopShowsBundledItems() {
        openFromHub("神秘商店");
        MysteryShopActivity shop = follow(main, MysteryShopActivity.class);
        waitFor(() -> !shop.items.isEmpty());
        assertEquals(6, shop.items.size());
        // The balance label must show the gold value from AppPreferences as a plain decimal
        // string.
        assertEquals(String.valueOf(AppPreferences.getInstance().getGold()), shop.balanceText.getText().toString());
        assertEquals("剩余次数：（1/5）", shop.remainingText.getText().toString());
        assertEquals("00:00:00", shop.timerText.getText().toString());
        String shown = texts(shop.recyclerView);
        // Each label is searched for together with a trailing '|', and the whole text is passed as
        // the failure message.
        assertTrue(shown, shown.contains("普通卡包|") && shown.contains("立即购买|") && shown.contains("观看视频|"));
    }
}
