/*
 * Drives the favourites screen end to end through AccountManager. Each test marks cards as
 * collected with toggleFocus, opens the screen from the 我的 grid through openCollect, and compares
 * the shown list with what getCollectedCards returns. openCollect also stores the main screen in
 * the main field, which later steps reuse to reopen the screen and to read the selected tab. The
 * tests cover a filled list, an empty list with its 去商城 exit, the redeem and records buttons on a
 * card, and removing a favourite.
 */
package com.my.app.ui.activity.my_collect;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.ui.activity.ScreenTestBase;
import com.my.app.ui.activity.main.MainActivity;

import java.util.List;

import org.junit.Test;

import unnamed.AccountManager;

public class MyCollectJobsTest extends ScreenTestBase {

    /**
     * Set by openCollect, so openCollect must run before this field is read; j33 reuses it after
     * the first visit to reopen the screen and read currentTab.
     */
    MainActivity main;

    /** 我的收藏 from the 我的 grid. */
    MyCollectActivity openCollect() {
        main = openMain();
        tapGrid(openMyTab(main), "我的收藏");
        MyCollectActivity collect = follow(main, MyCollectActivity.class);
        // The wait condition is a non-empty card list, so callers must collect a card before
        // calling this; the empty case in j33 opens the screen by hand for that reason.
        waitFor(() -> !collect.cards.isEmpty());
        return collect;
    }

    @Test
    public void j33_collectionListsFavouritesOrEmptyGoesToMall() {
        AccountManager am = AccountManager.getInstance();
        // Two cards are collected, so the screen must show exactly two rows, in the order
        // getCollectedCards returns them.
        am.toggleFocus(101);
        am.toggleFocus(103);
        MyCollectActivity collect = openCollect();
        assertEquals(ids(am.getCollectedCards().getData().list), ids(collect.cards));
        assertEquals(2, collect.cards.size());
        assertEquals("已收藏", ((TextView) item(collect.recyclerView, 0).findViewById(R.id.tv_collect)).getText().toString());
        assertEquals(View.GONE, collect.emptyView.getVisibility());

        // Nothing collected: empty view, 去商城 closes and shows the 商城 tab.
        am.cancelCollect(101);
        am.cancelCollect(103);
        // Switching tabs and tapping the grid again opens a new screen that loads the now empty
        // list; index 3 of fragments is cast to MyFragment here.
        main.selectTabByTitle("抽奖");
        tapGrid((com.my.app.ui.fragment.my.MyFragment) main.fragments.get(3), "我的收藏");
        MyCollectActivity empty = follow(main, MyCollectActivity.class);
        assertTrue(empty.cards.isEmpty());
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        tap(empty.shopText);
        assertTrue(empty.isFinishing());
        // Tab 0 is the one 去商城 must select after it closes the screen.
        waitFor(() -> main.currentTab == 0);
        assertEquals(0, main.currentTab);
    }

    @Test
    public void j34_redeemOrCheckRecordsFromCollection() throws Exception {
        AccountManager am = AccountManager.getInstance();
        int inExchange = startSynthesis();
        am.toggleFocus(inExchange);
        // The second card must not be the one in the exchange: startSynthesis returning 101 gives
        // 102, and any other id gives 101.
        int free = inExchange == 101 ? 102 : 101;
        am.toggleFocus(free);
        MyCollectActivity collect = openCollect();
        // Row positions are looked up by card id rather than assumed from the order of the
        // toggleFocus calls.
        int freeAt = ids(collect.cards).indexOf(free);
        int exchangeAt = ids(collect.cards).indexOf(inExchange);

        TextView redeem = item(collect.recyclerView, freeAt).findViewById(R.id.tv_status);
        assertEquals("免费兑换", redeem.getText().toString());
        tap(redeem);
        String freeName = collect.cards.get(freeAt).name;
        waitFor(() -> dialogText().contains(freeName));
        assertTrue(dialogText().contains(freeName));

        TextView records = item(collect.recyclerView, exchangeAt).findViewById(R.id.tv_status);
        assertEquals("领取", records.getText().toString());
        tap(records);
        String name = collect.cards.get(exchangeAt).name;
        // The records dialog must contain the card name followed directly by |合成中.
        waitFor(() -> dialogText().contains(name + "|合成中"));
        assertTrue(dialogText().contains(name + "|合成中"));
    }

    @Test
    public void j35_removeFromCollection() {
        AccountManager am = AccountManager.getInstance();
        am.toggleFocus(104);
        MyCollectActivity collect = openCollect();
        // Tapping the collect area of the only row cancels that favourite, which must empty both
        // the screen list and the server's collected list and show the empty view.
        tap(item(collect.recyclerView, 0).findViewById(R.id.ll_collect));
        waitFor(() -> collect.cards.isEmpty());
        assertTrue(collect.cards.isEmpty());
        assertTrue(am.getCollectedCards().getData().list.isEmpty());
        assertEquals(View.VISIBLE, collect.emptyView.getVisibility());
    }
}
