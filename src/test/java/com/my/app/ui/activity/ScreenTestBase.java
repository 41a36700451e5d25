package com.my.app.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.app.JobTestBase;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.fragment.my.MyFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.AccountManager;
import unnamed.AppConfig;
import unnamed.AppPreferences;

/**
 * Shared steps of the screen job tests: the app past consent, the 我的 tab, following a started
 * activity, tapping through the double-tap guard, and reading what a view tree shows.
 */
@SuppressWarnings("unchecked")
public abstract class ScreenTestBase extends JobTestBase {

    @Before
    public void consent() {
        AppPreferences.getInstance().setUserAgreed(true);
        AppPreferences.getInstance().setPermission(true);
        // A new user on the server for each test (the preferences object keeps the session in memory).
        AppPreferences.getInstance().setRegisterLogin(null);
        AppConfig.skipRewardedAd = false;
        AppConfig.directClaim = false;
    }

    protected static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Taps 我的 in the bottom bar and waits for its feature grid. */
    protected static MyFragment openMyTab(MainActivity main) {
        main.bottomNav.itemViews.get(3).performClick();
        MyFragment my = (MyFragment) main.fragments.get(3);
        waitFor(() -> my.funAdapter != null && my.funAdapter.getItemCount() > 0);
        return my;
    }

    /** Taps the 我的 grid entry with this title. */
    protected static void tapGrid(MyFragment my, String title) {
        for (int i = 0; i < my.funItems.size(); i++) {
            if (my.funItems.get(i).title.equals(title)) {
                tap(item(my.funRecycler, i));
                return;
            }
        }
        throw new AssertionError("no grid entry " + title);
    }

    /** Starts the activity `from` started last (skipping others), up to visible, and lets it load. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** A tap as a person makes it: a moment after the last one, so the double-tap guard lets it through. */
    protected static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        settle();
    }

    /** Types the text into the input and presses Enter on it, as the keyboard does. */
    protected static void enter(Activity activity, EditText input, String text) {
        input.setText(text);
        input.requestFocus();
        // Robolectric keeps the activity's focused view apart from the window's: tell it.
        shadowOf(activity).setCurrentFocus(input);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    protected static List<Integer> ids(List<AppCard> cards) {
        List<Integer> ids = new ArrayList<>();
        for (AppCard c : cards) ids.add(c.cardId);
        return ids;
    }

    /**
     * Draws free cards until enough of one quality are owned, then synthesises the first of them
     * on the server (an exchange record in progress); returns that card's id.
     */
    protected static int startSynthesis() throws Exception {
        AccountManager am = AccountManager.getInstance();
        for (int i = 0; i < 80; i++) {
            Map<Integer, List<AppCard>> byQuality = new HashMap<>();
            for (AppCard c : am.getCardList(null, 0).getData().list) {
                byQuality.computeIfAbsent(c.cardQuality, q -> new ArrayList<>()).add(c);
            }
            for (List<AppCard> same : byQuality.values()) {
                int total = 0;
                JSONArray use = new JSONArray();
                for (AppCard c : same) {
                    use.put(new JSONObject().put("cardId", c.cardId).put("num", c.cardNumNow));
                    total += c.cardNumNow;
                }
                if (total >= same.get(0).cardNumLimit) {
                    assertNull(am.synthesizeCard(String.valueOf(same.get(0).cardId), use).getError());
                    return same.get(0).cardId;
                }
            }
            if (am.drawFreeCard(1 + i % 2).getData().isEmpty()) am.refreshCardPackage(1 + i % 2);
        }
        throw new AssertionError("no synthesis possible");
    }

    /** Every text shown in the tree, joined by '|'. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The view with this id in the showing dialog that holds one. */
    protected static <V extends View> V dialogView(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null) return (V) view;
        }
        throw new AssertionError("no showing dialog holds view " + id);
    }

    /** What the dialogs now showing show, "" when none is. */
    protected static String dialogText() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) out.append(texts(dialog.getWindow().getDecorView()));
        }
        return out.toString();
    }
}
