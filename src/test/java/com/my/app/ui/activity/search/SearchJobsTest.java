/*
 * Exercises the search screen opened from the 商城 tab. Each test types a keyword through search and
 * compares the names of the shown results with AccountManager.searchCards for the same keyword.
 * names flattens the cards to their names so that lists compare element by element, in order. The
 * tests cover matches and no matches, the label icon on the first row, blank input, the clear and
 * cancel buttons, the action button that either redeems or shows exchange records, and the
 * favourite toggle.
 */
package com.my.app.ui.activity.search;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.ScreenTestBase;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.fragment.home.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import unnamed.AccountManager;

public class SearchJobsTest extends ScreenTestBase {

    /**
     * Set on each openSearch call; follow is given this screen to find the search page its tap
     * started.
     */
    MainActivity main;

    /** 搜索 on the 商城 tab. */
    SearchActivity openSearch() {
        main = openMain();
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        // R.id.O0〇o〇 is the home view whose tap must open SearchActivity.
        tap(home.getView().findViewById(R.id.O0〇o〇));
        return follow(main, SearchActivity.class);
    }

    static void search(SearchActivity search, String keyword) {
        // Every test types through this helper, so each keyword goes into searchInput by way of
        // enter.
        enter(search, search.searchInput, keyword);
    }

    static List<String> names(List<AppCard> cards) {
        List<String> names = new ArrayList<>();
        // Keeps the order of the results, so an equals check on the returned lists also checks
        // that the order matches.
        for (AppCard c : cards) names.add(c.name);
        return names;
    }

    @Test
    public void j30_searchShowsMatchingCards() {
        SearchActivity search = openSearch();
        String keyword = "头像框";
        // The expected names come from the server call with the same keyword; the non-empty check
        // makes sure the comparison below tests real rows.
        List<String> expected = names(AccountManager.getInstance().searchCards(keyword).getData().list);
        assertFalse(expected.isEmpty());
        search(search, keyword);
        waitFor(() -> names(search.results).equals(expected));
        assertEquals(expected, names(search.results));
        assertEquals(expected.get(0), ((TextView) item(search.resultList, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, search.emptyLayout.getVisibility());

        // Nothing found: the empty state and 去商城, which closes the page.
        search(search, "没有这种卡");
        waitFor(() -> search.results.isEmpty());
        assertEquals(View.VISIBLE, search.emptyLayout.getVisibility());
        assertEquals(View.VISIBLE, search.goShopButton.getVisibility());
        tap(search.goShopButton);
        assertTrue(search.isFinishing());
    }

    @Test
    public void j30_labelFollowsTheCardShown() {
        SearchActivity search = openSearch();
        // 晨光战袍 has no label, 苍穹铠甲 label 1: the first row shows one after the other.
        search(search, "晨光战袍");
        waitFor(() -> names(search.results).contains("晨光战袍"));
        assertEquals(View.GONE, item(search.resultList, 0).findViewById(R.id.iv_label).getVisibility());
        // The same row position is checked twice, so a label left over from the previous card's
        // binding would fail the second check.
        search(search, "苍穹铠甲");
        waitFor(() -> names(search.results).contains("苍穹铠甲"));
        assertEquals(View.VISIBLE, item(search.resultList, 0).findViewById(R.id.iv_label).getVisibility());
    }

    @Test
    public void j30_blankKeywordIgnoredClearAndCancel() {
        SearchActivity search = openSearch();
        search(search, "头像框");
        waitFor(() -> !search.results.isEmpty());
        List<String> shown = names(search.results);
        // A keyword of spaces alone must leave the earlier results unchanged; settle lets pending
        // work run before the comparison.
        search(search, "   ");
        settle();
        assertEquals(shown, names(search.results));
        tap(search.clearButton);
        assertEquals("", search.searchInput.getText().toString());
        tap(search.cancelButton);
        assertTrue(search.isFinishing());
    }

    @Test
    public void j31_redeemOrCheckRecordsFromResult() throws Exception {
        SearchActivity search = openSearch();
        // The first card returned for an empty keyword is searched by its name and must show 免费兑换,
        // because no exchange has been started in this test yet.
        AppCard first = AccountManager.getInstance().searchCards("").getData().list.get(0);
        search(search, first.name);
        waitFor(() -> !search.results.isEmpty());
        TextView action = item(search.resultList, 0).findViewById(R.id.tv_action);
        assertEquals("免费兑换", action.getText().toString());
        tap(action);
        waitFor(() -> dialogText().contains(first.name));
        assertTrue(dialogText().contains(first.name));

        // A card in an exchange: 领取 shows the exchange records.
        int cardId = startSynthesis();
        String name = AccountManager.getInstance().getCardDetail(cardId).getData().name;
        SearchActivity again = openSearch();
        search(again, name);
        waitFor(() -> !again.results.isEmpty());
        TextView claim = item(again.resultList, 0).findViewById(R.id.tv_action);
        assertEquals("领取", claim.getText().toString());
        tap(claim);
        waitFor(() -> dialogText().contains("合成中"));
        assertTrue(dialogText().contains(name + "|合成中"));
    }

    @Test
    public void j32_favouriteToggles() {
        SearchActivity search = openSearch();
        search(search, "头像框");
        waitFor(() -> !search.results.isEmpty());
        AppCard card = search.results.get(0);
        // The text tv_favorite and the icon iv_favorite both toggle the same card: each tap must
        // flip isFocus, change the label, and add the card to or remove it from the server's
        // collected list.
        tap(item(search.resultList, 0).findViewById(R.id.tv_favorite));
        waitFor(() -> card.isFocus == 1);
        assertEquals("已收藏", ((TextView) item(search.resultList, 0).findViewById(R.id.tv_favorite)).getText().toString());
        assertTrue(ids(AccountManager.getInstance().getCollectedCards().getData().list).contains(card.cardId));
        tap(item(search.resultList, 0).findViewById(R.id.iv_favorite));
        waitFor(() -> card.isFocus == 0);
        assertEquals("收藏", ((TextView) item(search.resultList, 0).findViewById(R.id.tv_favorite)).getText().toString());
        assertFalse(ids(AccountManager.getInstance().getCollectedCards().getData().list).contains(card.cardId));
    }
}
