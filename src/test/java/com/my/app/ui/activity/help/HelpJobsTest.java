/*
 * Robolectric test for the help screen, opened from the My tab grid. Its helpers type into the
 * search box, list the shown entry titles, and report whether a row's expandable part is visible.
 * The test checks the expand and collapse rules, then filtering by title or answer text.
 */
package com.my.app.ui.activity.help;

import static org.junit.Assert.*;

import android.view.View;

import com.my.app.R;
import com.my.app.ui.activity.ScreenTestBase;
import com.my.app.ui.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HelpJobsTest extends ScreenTestBase {

    static void filter(HelpActivity help, String text) {
        // enter comes from the base test class and types the text into the search input.
        enter(help, help.searchInput, text);
    }

    static List<String> titles(HelpActivity help) {
        List<String> titles = new ArrayList<>();
        for (Adapter.Item item : help.items) titles.add(item.title);
        return titles;
    }

    /**
     * True when the row at that position shows the child view that expanding reveals.
     */
    static boolean open(HelpActivity help, int position) {
        return item(help.recyclerView, position).findViewById(R.id.oO〇8).getVisibility() == View.VISIBLE;
    }

    @Test
    public void j41_helpFiltersAndExpands() {
        MainActivity main = openMain();
        tapGrid(openMyTab(main), "帮助");
        HelpActivity help = follow(main, HelpActivity.class);
        // The full list has 8 entries.
        waitFor(() -> help.items.size() == 8);
        assertEquals(8, help.items.size());
        assertFalse(open(help, 0));

        // A row opens itself and closes the others; its title toggles only itself.
        tap(item(help.recyclerView, 0).findViewById(R.id.ooo880〇oO));
        assertTrue(open(help, 0));
        tap(item(help.recyclerView, 1).findViewById(R.id.ooo880〇oO));
        assertTrue(open(help, 1));
        assertFalse(open(help, 0));
        // Tapping this other child of row 2 opens it without closing row 1.
        tap(item(help.recyclerView, 2).findViewById(R.id.O08〇〇8〇));
        assertTrue(open(help, 1));
        assertTrue(open(help, 2));

        // Substring of title or answer; nothing matching empties the list; blank shows all.
        filter(help, "意见反馈");
        // Two entries match, and their numbered titles are kept as they are.
        assertEquals(List.of("1. 没有我想要的皮肤", "7. 联系客服"), titles(help));
        filter(help, "兑换");
        assertEquals(5, help.items.size());
        filter(help, "没有的词");
        assertTrue(help.items.isEmpty());
        // A whitespace-only query counts as blank and restores all 8 entries.
        filter(help, "  ");
        assertEquals(8, help.items.size());
    }
}
