/*
 * Robolectric tests for the daily benefits screen, opened from the My tab grid. openBenefits waits
 * until the screen has loaded welfareData. The tests then compare its labels, pager and countdown
 * with the welfare info that AccountManager reads from the server. They cover the level reward and
 * the daily reward, each of which the server grants only once. They also check that the countdown
 * stops once the page is destroyed.
 */
package com.my.app.ui.activity.daily_benefits;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.my.app.bean.WelfareInfo;
import com.my.app.ui.activity.ScreenTestBase;
import com.my.app.ui.activity.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;

public class DailyBenefitsJobsTest extends ScreenTestBase {

    /** 每日福利 from the 我的 grid. */
    DailyBenefitsActivity openBenefits() {
        MainActivity main = openMain();
        tapGrid(openMyTab(main), "每日福利");
        DailyBenefitsActivity benefits = follow(main, DailyBenefitsActivity.class);
        // A non-null welfareData is the signal that the screen finished loading.
        waitFor(() -> benefits.welfareData != null);
        return benefits;
    }

    @Test
    public void j36_benefitsShowLevelAndNextLevelNeeds() {
        DailyBenefitsActivity benefits = openBenefits();
        WelfareInfo info = AccountManager.getInstance().getWelfareInfo().getData();
        // One page per level up to the current one, so level 0 gives one page, shown at index 0.
        assertEquals(info.level.intValue() + 1, benefits.pagerAdapter.getItemCount());
        assertEquals(info.level.intValue(), benefits.viewPager.getCurrentItem());
        // The hints describe the level above the current one, so the list needs at least level + 2
        // entries.
        WelfareInfo.WelfareListVo next = info.welfareListVos.get(info.level + 1);
        assertEquals("升V" + next.level + "所需", benefits.upgradeHint.getText().toString());
        assertEquals(String.valueOf(next.loginDayNum), benefits.loginProgress.tvTotal.getText().toString());
        assertEquals(String.valueOf(info.loginDayNum), benefits.loginProgress.tvCurrent.getText().toString());
        assertEquals(String.valueOf(next.watchVideoNum), benefits.adProgress.tvTotal.getText().toString());
        // The day reward label uses the first reward of the current level, prefixed with "X".
        assertEquals("X" + info.welfareListVos.get(info.level).dayRewardList.get(0).rewardNum, benefits.dayCoinText.getText().toString());
        assertEquals("一键领取", benefits.actionText.getText().toString());
        assertEquals(View.GONE, benefits.countdownLayout.getVisibility());
        // One page only: the arrows stay on it.
        tap(benefits.nextArrow);
        assertEquals(0, benefits.viewPager.getCurrentItem());
    }

    @Test
    public void j37_levelRewardClaimedOnceOnly() {
        DailyBenefitsActivity benefits = openBenefits();
        // The level is read before claiming, so the check targets the entry that was claimed.
        int level = benefits.currentLevel;
        assertEquals("领取", benefits.claimButtonText.getText().toString());
        tap(benefits.claimButtonText);
        settle();
        // The claim is checked on the server, not just on screen.
        assertEquals(1, (int) AccountManager.getInstance().getWelfareInfo().getData().welfareListVos.get(level).isReceiveLevelReward);
        // Level 0 pays nothing in the catalogue, so the label stays; the server refuses a second claim.
        tap(benefits.claimButtonText);
        // The refusal toast comes back asynchronously, hence the wait.
        waitFor(() -> "已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j38_todaysBenefitAfterVideo() {
        DailyBenefitsActivity benefits = openBenefits();
        // The balance is read before the tap, so the final check is exactly coins + reward.
        int coins = AccountManager.getInstance().getUserInfo().getData().wishCoin;
        int reward = benefits.welfareData.welfareListVos.get(benefits.welfareData.level).dayRewardList.get(0).rewardNum;
        tap(benefits.actionText);
        // The label changing to "明日在来" marks the claim as finished.
        waitFor(() -> "明日在来".equals(benefits.actionText.getText().toString()));
        assertTrue(dialogText().contains("X" + reward));
        assertEquals(View.VISIBLE, benefits.countdownLayout.getVisibility());
        assertEquals(1, (int) AccountManager.getInstance().getWelfareInfo().getData().isReceiveDayReward);
        assertEquals(coins + reward, (int) AccountManager.getInstance().getUserInfo().getData().wishCoin);
        // Taken today: a further tap does nothing.
        ShadowToast.reset();
        tap(benefits.actionText);
        // A null toast proves the second tap triggered nothing, not even an error.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(coins + reward, (int) AccountManager.getInstance().getUserInfo().getData().wishCoin);
    }

    @Test
    public void j38_countdownEndsWithThePage() {
        // The day reward is claimed before the page opens, so the page starts in the claimed state
        // with its countdown running.
        assertNull(AccountManager.getInstance().claimDayReward().getError());
        ActivityController<DailyBenefitsActivity> page = Robolectric.buildActivity(DailyBenefitsActivity.class).setup();
        DailyBenefitsActivity benefits = page.get();
        waitFor(() -> benefits.welfareData != null);
        assertEquals("明日在来", benefits.actionText.getText().toString());
        // After destroy the text is blanked and 3 seconds of looper time pass. If the countdown
        // were still ticking it would write the text again, so "" proves it stopped.
        page.pause().stop().destroy();
        benefits.countdownText.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", benefits.countdownText.getText().toString());
    }
}
