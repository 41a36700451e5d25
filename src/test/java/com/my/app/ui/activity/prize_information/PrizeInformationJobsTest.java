package com.my.app.ui.activity.prize_information;

import static org.junit.Assert.*;

import android.content.Intent;

import com.my.app.bean.RewardInfo;
import com.my.app.ui.dialog.PrizeRecordDialog;
import com.my.app.ui.activity.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;

public class PrizeInformationJobsTest extends ScreenTestBase {

    /** As the prize records open it: with the reward id as extra (no other opener exists). */
    static PrizeInformationActivity open(Integer rewardId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeInformationActivity.class);
        if (rewardId != null) intent.putExtra(PrizeInformationActivity.REWARD_ID, rewardId);
        PrizeInformationActivity page = Robolectric.buildActivity(PrizeInformationActivity.class, intent).setup().get();
        settle();
        return page;
    }

    @Test
    public void j55_confirmZoneClaimsTheShownPrize() throws Exception {
        // A prize of the catalogue and the card of an exchange record (the id the records pass).
        startSynthesis();
        int recordId = PrizeRecordDialog.loadRecords().getData().get(0).id;
        for (int rewardId : new int[] {3, recordId}) {
            RewardInfo info = AccountManager.getInstance().getRewardInfo(rewardId).getData();
            PrizeInformationActivity page = open(rewardId);
            waitFor(() -> info.name.equals(page.nameText.getText().toString()));
            assertEquals(info.typeName, page.typeText.getText().toString());
            assertEquals("数量：1", page.quantityText.getText().toString());
            assertEquals(3, page.items.size());
            assertTrue(page.items.get(0).selected);

            tap(item(page.recyclerView, 1));
            assertTrue(page.items.get(1).selected);
            assertFalse(page.items.get(0).selected);
            tap(page.confirmButton);
            assertTrue(page.isFinishing());
            waitFor(() -> page.viewModel.claimResult.getValue() != null);
            // Claimed on the server: a second claim of the same reward is refused.
            assertEquals("奖品已领取", AccountManager.getInstance().claimReward(rewardId, 2).getError().getMessage());
        }
        // Reward 1 (which the page used to claim whatever it showed) is still open.
        assertNull(AccountManager.getInstance().claimReward(1, 1).getError());
    }

    @Test
    public void j55_zoneRequiredAndUnknownReward() {
        PrizeInformationActivity page = open(4);
        waitFor(() -> page.items.size() == 3);
        for (Adapter.Item item : page.items) item.selected = false;
        tap(page.confirmLayout);
        assertEquals("请选择区服", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        open(null);
        waitFor(() -> "奖品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("奖品不存在", ShadowToast.getTextOfLatestToast());
    }
}
