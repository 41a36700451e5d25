/*
 * Robolectric test for the box card grid, opened from the My tab. It checks that the grid has one
 * row per box card from the server and shows each card's status, and that the close button
 * finishes the screen.
 */
package com.my.app.ui.activity.cartridge;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.my.app.R;
import com.my.app.bean.BoxCard;
import com.my.app.ui.activity.ScreenTestBase;
import com.my.app.ui.activity.main.MainActivity;

import java.util.List;

import org.junit.Test;

import unnamed.AccountManager;

public class CartridgeJobsTest extends ScreenTestBase {

    @Test
    public void j54_boxCardsGrid() {
        MainActivity main = openMain();
        tapGrid(openMyTab(main), "盒卡");
        CartridgeActivity boxes = follow(main, CartridgeActivity.class);
        List<BoxCard> cards = AccountManager.getInstance().getBoxCards().getData();
        // The grid fills asynchronously, so the test waits until it has as many items as the
        // server list.
        waitFor(() -> boxes.items.size() == cards.size());
        assertEquals(cards.size(), boxes.items.size());
        for (int i = 0; i < cards.size(); i++) {
            BoxCard card = cards.get(i);
            String status = ((TextView) item(boxes.recyclerView, i).findViewById(R.id.status_text)).getText().toString();
            // Rows must follow server order. An unlocked card (ifUnlock == 1) shows "已获得";
            // otherwise its price shows, so gold 300 gives "300".
            assertEquals(card.ifUnlock == 1 ? "已获得" : String.valueOf(card.gold), status);
        }
        tap(boxes.closeButton);
        assertTrue(boxes.isFinishing());
    }
}
