/*
 * Robolectric tests for the card holder screen, opened from the card count on the My tab after
 * three free draws so that owned cards exist. openHolder waits until the tier tiles, the type tabs
 * and the first card list have all loaded. The tests then compare the shown lists with what
 * AccountManager reports from the server. They also cover selecting a card for synthesis, and the
 * optional card pack dialog in both browse and pick modes. The main activity is kept in a field so
 * a test can switch its tabs.
 */
package com.my.app.ui.activity.card_holder;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.app.R;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.ScreenTestBase;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.dialog.OptionalCardPackDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;

public class CardHolderJobsTest extends ScreenTestBase {

    MainActivity main;

    /** Opens 卡包 from the 我的 tab, after drawing a few cards. */
    CardHolderActivity openHolder() {
        // Three draws before opening, so the first type's list is not empty when the wait below
        // checks it.
        for (int i = 0; i < 3; i++) AccountManager.getInstance().drawFreeCard(1);
        main = openMain();
        tap(openMyTab(main).cardCountText);
        CardHolderActivity holder = follow(main, CardHolderActivity.class);
        // Four tier tiles, at least one type tab and a loaded card list together mark the screen
        // as ready.
        waitFor(() -> holder.items.size() == 4 && holder.tabLayout.getTabCount() > 0 && !holder.cards.isEmpty());
        return holder;
    }

    /**
     * Calls the layout's registered refresh listener, as a finished swipe would, without
     * simulating touch. It reads the private field "mListener" of the library class, so it depends
     * on that field name. Any reflection failure becomes an AssertionError, so the test fails
     * rather than passing quietly.
     */
    static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void j27_cardHolderShowsTiersTypesAndOwnedCards() {
        CardHolderActivity holder = openHolder();
        // Tile 3 shows a count of zero; j29 uses the same tile as the optional pack with no
        // vouchers.
        assertEquals("0张", ((TextView) item(holder.itemRecyclerView, 3).findViewById(R.id.〇〇Oo0O〇8o)).getText().toString());
        assertEquals(AccountManager.getInstance().getCardTypes().getData().size(), holder.tabLayout.getTabCount());
        for (int tab = 0; tab < holder.tabLayout.getTabCount(); tab++) {
            holder.tabLayout.getTabAt(tab).select();
            int typeId = holder.cardTypes.get(tab).cardTypeId;
            // Only page 0 of the server list is compared. The wait is needed because selecting a
            // tab loads its cards asynchronously.
            List<Integer> owned = ids(AccountManager.getInstance().getCardList(typeId, 0).getData().list);
            waitFor(() -> ids(holder.cards).equals(owned));
            assertEquals(owned, ids(holder.cards));
        }
        // A card drawn meanwhile shows after pull-to-refresh of the current type.
        holder.tabLayout.getTabAt(0).select();
        for (int i = 0; i < 5; i++) AccountManager.getInstance().drawFreeCard(2);
        // The expected list is read after the new draws but before the refresh, so only a refresh
        // can make the shown list match it.
        List<Integer> owned = ids(AccountManager.getInstance().getCardList(holder.cardTypes.get(0).cardTypeId, 0).getData().list);
        pullToRefresh(holder.refreshLayout);
        waitFor(() -> ids(holder.cards).equals(owned));
        assertEquals(owned, ids(holder.cards));
    }

    @Test
    public void j28_viewSelectedCardOpensSynthesisOnMall() {
        CardHolderActivity holder = openHolder();
        tap(holder.submitButton);
        // Submitting with nothing selected gives a toast and opens nothing.
        assertEquals("未选择卡片", ShadowToast.getTextOfLatestToast());

        AppCard card = holder.cards.get(0);
        tap(item(holder.cardRecyclerView, 0).findViewById(R.id.〇808));
        assertTrue(card.select);
        // Moving the main screen to the lottery tab first means currentTab == 0 afterwards proves
        // that submit switched it back.
        main.selectTabByTitle("抽奖");
        tap(holder.submitButton);
        // The dialog text is polled until it names the selected card.
        waitFor(() -> dialogText().contains(card.name));
        assertEquals(0, main.currentTab);
        assertTrue(dialogText().contains(card.name));
    }

    @Test
    public void j29_optionalPackTileBrowsesAndRefusesWithoutVoucher() {
        CardHolderActivity holder = openHolder();
        // No 自选卡 of any tier: the tile opens the pack for browsing only.
        tap(item(holder.itemRecyclerView, 3));
        // dialogView looks the id up in the showing dialog, not in the activity.
        RecyclerView list = dialogView(R.id.〇8〇O08〇〇0);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        tap(item(list, 0).findViewById(R.id.〇808));
        // In browse mode, tapping a card gives a hint toast instead of selecting it.
        assertEquals("通过日常任务和活动宝箱可以获得自选卡", ShadowToast.getTextOfLatestToast());
        tap(dialogView(R.id.O00088));
        assertEquals("请选择想要的卡片", ShadowToast.getTextOfLatestToast());
        tap(dialogView(R.id.oo));

        // Picking mode with no voucher on the server: the claim is refused with its message.
        OptionalCardPackDialog.show(holder, 4, 1, new HashMap<>());
        RecyclerView picks = dialogView(R.id.〇8〇O08〇〇0);
        waitFor(() -> picks.getAdapter().getItemCount() > 0);
        tap(item(picks, 0).findViewById(R.id.〇808));
        tap(dialogView(R.id.O00088));
        waitFor(() -> "自选卡数量不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("自选卡数量不足", ShadowToast.getTextOfLatestToast());
        // The refused claim must leave the server's voucher count at 0.
        assertEquals(0, (int) AccountManager.getInstance().getMineCardInfo().getData().superCardNum);
    }
}
