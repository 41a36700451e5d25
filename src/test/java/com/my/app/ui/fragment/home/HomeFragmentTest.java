/*
 * Robolectric tests of the home fragment, the first page of MainActivity. The tests check that
 * there is one tab and one ItemFragment per card type from AccountManager. They also check that
 * the selected tab index is saved in AppPreferences and restored by the next MainActivity, and
 * that a saved index past the last tab falls back to tab 0. The second test opens the prize icon's
 * empty records dialog and checks that its confirm button leads to the lottery tab.
 */
package com.my.app.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.my.app.JobTestBase;
import com.my.app.R;
import com.my.app.bean.CardType;
import com.my.app.ui.activity.main.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.AccountManager;
import unnamed.AppPreferences;

/** J09 shop by card type, J10 prize records. */
public class HomeFragmentTest extends JobTestBase {

    @Before
    public void fresh() {
        freshInstall();
        AppPreferences.getInstance().setUserAgreed(true);
        AppPreferences.getInstance().setPermission(true);
    }

    /**
     * Builds a new MainActivity on every call and waits until the tabs exist and the round names
     * have loaded. The activity itself is not kept, so later code reaches it through
     * MainActivity.getInstance().
     */
    private static HomeFragment home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        waitFor(() -> home.tabLayout.getTabCount() > 0 && !home.roundNames.isEmpty());
        return home;
    }

    @Test
    public void j09_oneTabPerCardTypeAndLastTabRestored() {
        List<CardType> types = AccountManager.getInstance().getCardTypes().getData();
        HomeFragment home = home();
        assertEquals(types.size(), home.tabLayout.getTabCount());
        assertEquals(types.size(), home.fragments.size());
        for (int i = 0; i < types.size(); i++) {
            // Each page must carry its card type id under ARG_CARD_TYPE_ID, in the same order as
            // the tabs.
            assertEquals((int) types.get(i).cardTypeId,
                    home.fragments.get(i).getArguments().getInt(ItemFragment.ARG_CARD_TYPE_ID));
        }
        assertFalse("rounds scroll in the marquee", home.roundNames.isEmpty());
        ItemFragment page = (ItemFragment) home.fragments.get(0);
        // The null check comes first because the page's view may not have been created yet.
        waitFor(() -> page.recyclerView != null && page.recyclerView.getAdapter().getItemCount() > 0);
        assertTrue("the first card type's cards show", page.recyclerView.getAdapter().getItemCount() > 0);

        home.tabLayout.getTabAt(1).select();
        // Selecting tab 1 must write 1 at once, and this needs at least two card types.
        assertEquals(1, AppPreferences.getInstance().getLatestSelectTab());

        // the next visit comes back on the same card type
        HomeFragment again = home();
        waitFor(() -> again.tabLayout.getSelectedTabPosition() == 1);
        assertEquals(1, again.tabLayout.getSelectedTabPosition());

        // a saved tab the server no longer has: the shop opens on the first one
        AppPreferences.getInstance().setLatestSelectTab(types.size());
        HomeFragment fewer = home();
        // Position 0 may already hold before any late selection happens, so there is nothing to
        // wait for; a fixed second of wall time passes instead before the assertion.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, fewer.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void j10_prizeIconOpensRecordsEmptyGoesToLottery() {
        HomeFragment home = home();
        settle();
        // nothing to collect yet: no red dot and no dialog of its own
        assertEquals(View.GONE, home.redDotImage.getVisibility());

        home.prizeImage.performClick();
        waitFor(() -> dialogShowing("去抽卡") != null);
        Dialog records = dialogShowing("去抽卡");
        assertNotNull(records);
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_empty).getVisibility());
        // Confirm must close the dialog and move the main screen to tab 1: currentTab becomes 1,
        // fragment 0 is hidden and fragment 1 is shown.
        records.findViewById(R.id.rl_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(records.isShowing());
        MainActivity main = MainActivity.getInstance();
        assertEquals(1, main.currentTab);
        assertTrue(main.fragments.get(0).isHidden());
        assertFalse(main.fragments.get(1).isHidden());
    }
}
