/*
 * Robolectric tests of the activity hub fragment, which sits at index 2 of MainActivity's bottom
 * bar and of its fragment list. Every test starts from the state set in fresh(), opens the hub
 * through hub(), and then drives its views directly. The tests compare what the hub shows with the
 * wish-ball and turntable data that AccountManager returns. They also check that the first list
 * entry starts LuckyPrizePoolActivity, that the preview dialog lists one row per turntable prize,
 * and that the free-open game decides hit or miss from where its pointer view sits against the
 * chest view.
 */
package com.my.app.ui.fragment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.my.app.JobTestBase;
import com.my.app.R;
import com.my.app.bean.WishBallInfo;
import com.my.app.ui.activity.lucky_prize_pool.LuckyPrizePoolActivity;
import com.my.app.ui.activity.main.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;

/**
 * J18 activity hub, J19 prize preview, J20 free-open game. The hub opens through the 活动 item of the bottom
 * bar.
 */
public class ActivityFragmentTest extends JobTestBase {

    /**
     * Set by hub(), so a test can read the activities this screen started through its Robolectric
     * shadow.
     */
    MainActivity main;

    /**
     * Runs before each test in this order: the install reset, then user agreement and permission
     * turned on, then the new-user reward refreshed, all before hub() builds MainActivity.
     */
    @Before
    public void fresh() {
        freshInstall();
        AppPreferences.getInstance().setUserAgreed(true);
        AppPreferences.getInstance().setPermission(true);
        AppContextHolder.getInstance().refreshNewUserReward();
    }

    /**
     * Builds a new MainActivity and clicks bottom-bar item 2, then takes fragment 2; the two
     * indexes must stay equal. The wait ends only once the hub has list entries and the first task
     * ball shows a non-empty reward name, so later reads of the wish-ball data do not race the
     * load.
     */
    private ActivityFragment hub() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.bottomNav.itemViews.get(2).performClick();
        ActivityFragment f = (ActivityFragment) main.fragments.get(2);
        waitFor(() -> f.items.size() > 0 && f.firstTaskBall.rewardNameView.length() > 0);
        return f;
    }

    /**
     * After the click, the main looper is advanced by one simulated second, so runnables the click
     * posted with a delay (dialog shows, dismisses) have run before the caller checks state.
     */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void j18_hubShowsEntriesAndWishBalls() {
        ActivityFragment f = hub();
        assertFalse(f.isHidden());
        // The click further down relies on entry 0 being this one.
        assertEquals("幸运奖池", f.items.get(0).title);
        WishBallInfo balls = AccountManager.getInstance().getWishBallInfo().getData();
        // Indexes 0 and 3 of taskVoList match the first and fourth task balls, so the server list
        // needs at least four tasks or get(3) throws.
        assertEquals(balls.taskVoList.get(0).taskName, f.firstTaskBall.rewardNameView.getText().toString());
        assertEquals(balls.taskVoList.get(3).taskName, f.fourthTaskBall.rewardNameView.getText().toString());

        // the 幸运奖池 entry opens its screen
        item(f.recyclerView, 0).performClick();
        // getNextStartedActivity removes and returns the intent the click recorded; if no screen
        // was started it is null and the chained call throws.
        assertEquals(LuckyPrizePoolActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j19_previewListsThePrizes() {
        ActivityFragment f = hub();
        tap(f.previewButton);
        // dialogShowing is called again inside the condition because the dialog may not exist yet,
        // and the adapter count check waits for the prize list to fill.
        waitFor(() -> dialogShowing("奖品预览") != null
                && ((RecyclerView) dialogShowing("奖品预览").findViewById(R.id.rv_prizes)).getAdapter().getItemCount() > 0);
        Dialog preview = dialogShowing("奖品预览");
        assertEquals(AccountManager.getInstance().getTurntableInfo().getData().turntableListVoList.size(),
                ((RecyclerView) preview.findViewById(R.id.rv_prizes)).getAdapter().getItemCount());
        tap(preview.findViewById(R.id.iv_close));
        assertFalse(preview.isShowing());
    }

    @Test
    public void j20_freeOpenJudgesPointerOverChest() {
        ActivityFragment f = hub();
        tap(f.freeOpenButton);
        Dialog game = dialogShowing("免费开盒");
        assertNotNull(game);
        View box = game.findViewById(R.id.iv_box);
        View pointer = game.findViewById(R.id.iv_moving);
        // the pointer stopped beside the chest: a miss
        pointer.setTranslationX(box.getX() + box.getWidth() + 50 - pointer.getLeft());
        game.findViewById(R.id.iv_open).performClick();
        // idle() runs everything already due without moving the clock forward, which is enough for
        // the judgement the click triggers.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isShowing());
        assertEquals("很遗憾，差一点就能开启宝箱了", ShadowToast.getTextOfLatestToast());

        // over the chest: no miss toast
        ShadowToast.reset();
        // The second round opens through the text view instead of the button; both are expected to
        // start the same game.
        tap(f.freeOpenText);
        Dialog again = dialogShowing("免费开盒");
        View box2 = again.findViewById(R.id.iv_box);
        View pointer2 = again.findViewById(R.id.iv_moving);
        // Puts the pointer's left edge 1 px inside the chest. With the chest at x 100 and pointer
        // left 0, the translation is 101.
        pointer2.setTranslationX(box2.getX() + 1 - pointer2.getLeft());
        again.findViewById(R.id.iv_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
