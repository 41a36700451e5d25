/*
 * Robolectric tests of skin synthesis as the main screen opens it: gathering fragments by draining
 * free card packs, synthesising, the success and failure dialogs, speed-ups, prize records, task
 * prizes and the contact form. launch() resets the cached user and builds MainActivity, either
 * against the shared server or against one from quickServer, which writes a changed catalogue to a
 * temporary file and starts a server with it. The static main that launch() sets is what
 * openSynthesis and the other dialog calls run against, so a test must call launch() first. Every
 * quick server is remembered in started and stopped after the class; the ad and redeem flags are
 * reset after each test.
 */
package com.my.app.ui.dialog.skin_synthesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.app.JobTestBase;
import com.my.app.R;
import com.my.app.bean.GiftDetail;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.fragment.home.HomeFragment;
import com.my.app.ui.fragment.home.ItemFragment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;
import unnamed.AccountManager;
import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.Resource;

/** J57–J62: synthesis from the synthesis dialog on the main screen, as the card screens open it. */
public class SynthesisJobsTest extends JobTestBase {

    /**
     * Every server quickServer starts is added here so that stopQuickServers can stop each of them
     * after the class.
     */
    static final List<StubServer> started = new java.util.ArrayList<>();
    /**
     * These two are created on first use by j60 and j61 and then reused, so each outcome costs one
     * server start per class run.
     */
    static StubServer succeeding;
    static StubServer failing;

    static MainActivity main;

    /** A server stand-in whose syntheses end at once, always with the given outcome. */
    public static StubServer quickServer(int successPercent, String tasks) throws Exception {
        // The default catalogue is read from its file and parsed, so that only the numbers and
        // tasks set below differ from it.
        JsonObject cat = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StubServer.CATALOGUE)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Zero seconds makes syntheses end at once, and a percent of 100 or 0 makes every
        // synthesis succeed or fail.
        cat.getAsJsonObject("numbers").addProperty("synthesisSeconds", 0);
        cat.getAsJsonObject("numbers").addProperty("synthesisSuccessPercent", successPercent);
        // A non-null tasks string replaces the catalogue's exchangeTasks array; with null the
        // catalogue keeps its own tasks.
        if (tasks != null) {
            cat.add("exchangeTasks", JsonParser.parseString(tasks));
        }
        Path file = Files.createTempFile("catalogue", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, cat.toString().getBytes(StandardCharsets.UTF_8));
        // The property points the server start at the temporary file, and finally clears it so a
        // later start falls back to the default catalogue.
        System.setProperty("stub.server.catalogue", file.toString());
        try {
            StubServer server = StubServer.start(0);
            started.add(server);
            return server;
        } finally {
            System.clearProperty("stub.server.catalogue");
        }
    }

    @org.junit.After
    public void resetFlags() {
        AppConfig.adFree = false;
        AppConfig.directRedeem = false;
    }

    @org.junit.AfterClass
    public static void stopQuickServers() {
        for (StubServer server : started) {
            server.stop();
        }
        started.clear();
        succeeding = null;
        failing = null;
    }

    /** Consent given, the main screen up against the given server (null: the shared one). */
    public static MainActivity launch(StubServer other) {
        // With null the program.server property is left as it is.
        if (other != null) {
            System.setProperty("program.server", "http://localhost:" + other.port() + "/");
        }
        // a new user per test: the values cached by the (static) preferences go
        AppPreferences prefs = AppPreferences.getInstance();
        // Nulling the cached login, user and speed-up count makes the new activity register a new
        // user instead of reusing the last test's.
        prefs.registerLogin = null;
        prefs.userInfo = null;
        prefs.videoSpeed = null;
        prefs.setUserAgreed(true);
        prefs.setPermission(true);
        AppConfig.adFree = false;
        AppConfig.directRedeem = false;
        // The activity is also kept in the static main field, which the other helpers use as the
        // host for dialogs.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Draws every card of the pack's pool for free, then rolls a new pool. */
    public static void drainPack(int packId) {
        while (true) {
            Resource<List<AppCard>> r = AccountManager.getInstance().drawFreeCard(packId);
            // The loop ends on an error, on missing data or on an empty draw, and only then is the
            // pool rolled anew, so calling this twice draws two full pools.
            if (r.getError() != null || r.getData() == null || r.getData().isEmpty()) {
                break;
            }
        }
        AccountManager.getInstance().refreshCardPackage(packId);
    }

    static int owned(int cardId) {
        // Reads the count from the account, so it reflects spending done by syntheses as well as
        // draws.
        return AccountManager.getInstance().getGiftDetail(cardId).getData().cardNumNow;
    }

    /** Opens the synthesis dialog of the card on the main screen, as the card screens do. */
    Dialog openSynthesis(int cardId) {
        // The detail is fetched fresh from the account on each call, so the progress the dialog
        // shows matches the fragments owned at that moment.
        GiftDetail detail = AccountManager.getInstance().getGiftDetail(cardId).getData();
        SkinSynthesisDialog.showSynthesisDialog(main, new HashMap<>(), detail);
        settle();
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        settle();
    }

    public static Dialog latestWith(int id) {
        // The wait ends only when the newest dialog is showing and holds the view, and the assert
        // then makes a missing view fail with a clear message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(id));
        return dialog;
    }

    /** Whether a text view of the dialog shows exactly this text. */
    public static boolean shows(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    static boolean find(View view, String text) {
        // Searches the view tree depth-first and stops at the first TextView whose text equals the
        // given text exactly; partial matches do not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (find(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the action of the first row of the prize records on top. */
    static void tapFirstRecord(String action) {
        // The assert on the button label guards against tapping the wrong action when a record is
        // in an unexpected state.
        RecyclerView list = latestWith(R.id.rv_records).findViewById(R.id.rv_records);
        waitFor(() -> list.getChildCount() > 0);
        TextView button = list.getChildAt(0).findViewById(R.id.tv_record_action);
        assertEquals(action, button.getText().toString());
        button.performClick();
        settle();
    }

    static List<AppCard> records() {
        // Only the first page of the exchange list is read; the tests never hold more than two
        // records.
        return AccountManager.getInstance().getExchangeList(1).getData().list;
    }

    @Test
    public void j57_synthesiseSkinAfterRewardedVideo() {
        launch(null);
        drainPack(1);
        drainPack(1);
        // Two pools of pack 1 yield four fragments of card 105, enough for 100 % progress; the
        // synthesis spends three of them, leaving 1, and writes one record.
        assertEquals(4, owned(105));
        Dialog dialog = openSynthesis(105);
        assertEquals("100 %", text(dialog, R.id.tv_progress));
        assertEquals("合成", text(dialog, R.id.tv_action));

        tap(dialog, R.id.tv_action);
        Dialog ing = latestWith(R.id.rl_speed_up);
        assertTrue(ing.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, owned(105));
        assertEquals(1, records().size());
        assertEquals(Integer.valueOf(105), records().get(0).cardId);
    }

    @Test
    public void j57_rulesOfTheSynthesisButton() {
        launch(null);
        // no fragment owned: to the draw tab
        Dialog dialog = openSynthesis(106);
        assertEquals("0 %", text(dialog, R.id.tv_progress));
        tap(dialog, R.id.tv_action);
        assertEquals("请至少获得一张该皮肤碎片", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(1, main.currentTab);

        drainPack(1);
        drainPack(1);
        drainPack(1);
        // Three pools yield exactly three fragments of card 106; in ad-free mode the tap on slot 1
        // starts the synthesis without a video, which brings the count to 0.
        AppConfig.adFree = true;
        // exactly three own fragments: slot 1 synthesises at once in ad-free mode
        dialog = openSynthesis(106);
        assertEquals(3, owned(106));
        dialog.findViewById(R.id.add_view_1).findViewById(R.id.rl_item).performClick();
        latestWith(R.id.rl_speed_up);
        assertEquals(0, owned(106));
        assertEquals(1, records().size());

        // no data: the dialog stays inert
        SkinSynthesisDialog.showSynthesisDialog(main, new HashMap<>(), null);
        settle();
        assertEquals("数据为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j57_slotOneAfterVideoFromTheShopCard() {
        launch(null);
        drainPack(1);
        drainPack(1);
        drainPack(1);
        assertEquals(3, owned(106));
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        waitFor(() -> !home.fragments.isEmpty());
        ItemFragment page = (ItemFragment) home.fragments.get(0);
        // The shop card of card 106 is looked up by its position in the first home page's list,
        // since the order of the cards is not fixed.
        waitFor(() -> page.cards.stream().anyMatch(c -> c.cardId == 106));
        int position = page.cards.indexOf(page.cards.stream().filter(c -> c.cardId == 106).findFirst().get());
        View card = item(page.recyclerView, position);
        // With three own fragments the shop card offers the free exchange, and its action opens
        // the synthesis dialog at 100 %.
        assertEquals("免费兑换", ((TextView) card.findViewById(R.id.tv_action)).getText().toString());
        card.findViewById(R.id.tv_action).performClick();
        Dialog dialog = latestWith(R.id.add_view_1);
        assertEquals("100 %", text(dialog, R.id.tv_progress));

        dialog.findViewById(R.id.add_view_1).findViewById(R.id.rl_item).performClick();
        settle();
        assertTrue(latestWith(R.id.rl_speed_up).isShowing());
        assertFalse(dialog.isShowing());
        assertEquals(0, owned(106));
    }

    @Test
    public void j57_fewerThanThreeFragmentsSendsToDraws() {
        launch(null);
        drainPack(1);
        Dialog dialog = openSynthesis(105);
        // One pool gives two fragments of card 105, shown as 50 %; the refusal leaves both
        // fragments and writes no record.
        assertEquals("50 %", text(dialog, R.id.tv_progress));
        tap(dialog, R.id.tv_action);
        assertEquals("至少有三张卡片才能合成", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(1, main.currentTab);
        assertEquals(2, owned(105));
        assertTrue(records().isEmpty());
    }

    @Test
    public void j58_addSubstituteFragments() {
        launch(null);
        drainPack(1);
        drainPack(2);
        Dialog dialog = openSynthesis(105);
        // Slot 3 opens the picker of substitutes; the single row offers card 205, of which 2 are
        // available and 0 are chosen.
        dialog.findViewById(R.id.add_view_3).findViewById(R.id.rl_item).performClick();
        Dialog picker = latestWith(R.id.rv_fragments);
        RecyclerView list = picker.findViewById(R.id.rv_fragments);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("0/2", ((TextView) row.findViewById(R.id.tv_fragment_count)).getText().toString());
        row.performClick();
        settle();
        assertEquals("1/2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_fragment_count)).getText().toString());
        tap(picker, R.id.rl_confirm);
        // Two own fragments plus one substitute make a total of 3, and the synthesis then spends
        // all of card 105 and one of the two fragments of card 205.
        assertEquals("合计数量：3", text(dialog, R.id.tv_total));
        assertEquals("55%", text(dialog, R.id.tv_progress));
        assertEquals("合成", text(dialog, R.id.tv_action));

        tap(dialog, R.id.tv_action);
        latestWith(R.id.rl_speed_up);
        assertEquals(0, owned(105));
        assertEquals(1, owned(205));
    }

    @Test
    public void j58_noSubstituteSendsToDraws() {
        launch(null);
        drainPack(1);
        Dialog dialog = openSynthesis(106);
        // With one pool of pack 1 no fragment of card 106 is owned, so slot 2 sends the user to
        // the draws as the main button does.
        dialog.findViewById(R.id.add_view_2).findViewById(R.id.rl_item).performClick();
        settle();
        assertEquals("请至少获得一张该皮肤碎片", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(1, main.currentTab);
    }

    @Test
    public void j59_synthesisRules() {
        launch(null);
        Dialog dialog = openSynthesis(105);
        tap(dialog, R.id.iv_rule);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules != dialog && rules.isShowing());
        // By default the rules dialog ignores back and closes only through its close button.
        rules.onBackPressed();
        assertTrue(rules.isShowing());
        tap(rules, R.id.iv_close);
        assertFalse(rules.isShowing());

        // The back setting is keyed by the dialog's canonical class name; once it is enabled, back
        // closes the rules dialog.
        AppPreferences.getInstance().setBackEnabled(SkinSynthesisRuleDialog.class.getCanonicalName(), true);
        tap(dialog, R.id.iv_rule);
        rules = ShadowDialog.getLatestDialog();
        rules.onBackPressed();
        assertFalse(rules.isShowing());
    }

    @Test
    public void j60_synthesisSucceeded() throws Exception {
        if (succeeding == null) {
            succeeding = quickServer(100, null);
        }
        launch(succeeding);
        drainPack(1);
        drainPack(1);
        tap(openSynthesis(105), R.id.tv_action);
        // With a server that always succeeds, the success dialog names the gift, and its button
        // opens the records with the first record marked as succeeded.
        Dialog success = latestWith(R.id.rl_got_it);
        assertEquals("苍穹铠甲", text(success, R.id.tv_gift_name));
        tap(success, R.id.rl_got_it);
        Dialog records = latestWith(R.id.rv_records);
        RecyclerView list = records.findViewById(R.id.rv_records);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("合成成功", ((TextView) list.getChildAt(0).findViewById(R.id.tv_record_state)).getText().toString());
    }

    @Test
    public void j61_synthesisFailedThenFreeRetry() throws Exception {
        if (failing == null) {
            failing = quickServer(0, null);
        }
        launch(failing);
        drainPack(1);
        drainPack(1);
        drainPack(1);
        tap(openSynthesis(105), R.id.tv_action);
        // With a server that always fails, the failure dialog shows the rate and the record has
        // status 2; confirming the free retry turns it into status 1.
        Dialog failure = latestWith(R.id.tv_probability);
        assertEquals("30%", text(failure, R.id.tv_probability));
        assertEquals(Integer.valueOf(2), records().get(0).status);
        tap(failure, R.id.rl_confirm);
        latestWith(R.id.rv_records);
        assertFalse(failure.isShowing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), records().get(0).status);

        // closing instead opens the records; with directRedeem the retry needs no video
        ShadowDialog.getLatestDialog().dismiss();
        tap(openSynthesis(105), R.id.tv_action);
        failure = latestWith(R.id.tv_probability);
        tap(failure, R.id.iv_close);
        latestWith(R.id.rv_records);
        AppConfig.directRedeem = true;
        // In directRedeem mode the failure dialog for the second record of the list retries
        // without a video, and that record turns into status 1.
        SyntheticFailureDialog.showSyntheticFailure(main, new HashMap<>(),
                com.my.app.ui.dialog.PrizeRecordDialog.toGiftDetail(records().get(1)));
        tap(ShadowDialog.getLatestDialog(), R.id.rl_confirm);
        latestWith(R.id.rv_records);
        assertEquals(Integer.valueOf(1), records().get(1).status);
    }

    @Test
    public void j62_speedUpSynthesis() {
        launch(null);
        drainPack(1);
        drainPack(1);
        AppConfig.adFree = true;
        tap(openSynthesis(105), R.id.tv_action);
        Dialog ing = latestWith(R.id.rl_speed_up);
        // Status 0 marks a synthesis still running; ad-free mode lets the speed-ups below run
        // without videos.
        assertEquals(Integer.valueOf(0), records().get(0).status);

        // from the synthesising dialog
        tap(ing, R.id.rl_speed_up);
        Dialog speedUp = latestWith(R.id.tv_speed_up);
        tap(speedUp, R.id.rl_speed_up);
        waitFor(() -> "加速成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加速成功", ShadowToast.getTextOfLatestToast());
        assertFalse(speedUp.isShowing());
        // Each successful speed-up adds one to the local count kept in the preferences.
        assertEquals(Integer.valueOf(1), AppPreferences.getInstance().getVideoSpeed().videoSpeedNum);

        // from the prize records: the second speed-up ends the 60 s synthesis
        ing.dismiss();
        com.my.app.ui.dialog.PrizeRecordDialog.show();
        tapFirstRecord("加速");
        speedUp = latestWith(R.id.tv_speed_up);
        tap(speedUp, R.id.rl_speed_up);
        waitFor(() -> AppPreferences.getInstance().getVideoSpeed().videoSpeedNum == 2);
        // A status other than 0 shows the synthesis has ended after the second speed-up.
        assertTrue(records().get(0).status != 0);

        // the local daily cap
        com.my.app.ui.dialog.SpeedUpSynthesisDialog.show(main, new HashMap<>(), records().get(0), () -> { });
        speedUp = latestWith(R.id.tv_speed_up);
        tap(speedUp, R.id.rl_speed_up);
        assertEquals("次数已达上限，明日再来吧", ShadowToast.getTextOfLatestToast());
        assertFalse(speedUp.isShowing());

        // the server's cap when the local count is lost
        AppPreferences.getInstance().setVideoSpeed(new com.my.app.bean.VideoSpeed());
        com.my.app.ui.dialog.SpeedUpSynthesisDialog.show(main, new HashMap<>(), records().get(0), () -> { });
        tap(latestWith(R.id.tv_speed_up), R.id.rl_speed_up);
        waitFor(() -> "今日次数已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Integer.valueOf(2), AppPreferences.getInstance().getVideoSpeed().videoSpeedNum);
    }

    @Test
    public void j62_adLoadFailureClosesTheSpinner() {
        launch(null);
        // The cached rewarded ads are cleared so the click creates a new ad, whose unit id is then
        // cleared to make its load fail.
        unnamed.AdManager.getInstance().rewardedAds.clear();
        com.my.app.ui.dialog.SpeedUpSynthesisDialog.show(main, new HashMap<>(), new AppCard(), () -> { });
        Dialog speedUp = latestWith(R.id.tv_speed_up);
        speedUp.findViewById(R.id.rl_speed_up).performClick();
        // the stand-in fails a load without a unit id
        ((unnamed.RewardAd) com.my.app.ui.dialog.SpeedUpSynthesisDialog.getRewardAd()).fullAd.adUnitId = "";
        waitFor(() -> "广告加载失败".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        Dialog spinner = ShadowDialog.getLatestDialog();
        // After the failure the newest dialog is the loading spinner, which must have been closed.
        assertTrue(spinner != speedUp);
        assertFalse(spinner.isShowing());
    }

    @Test
    public void j66_claimTaskPrize() throws Exception {
        // The quick server's three tasks ask for 300 coins, one sign-in day and VIP level 1, in
        // that order.
        launch(quickServer(100, "[{taskType:1,total:300},{taskType:2,total:1},{taskType:3,total:1}]"));
        drainPack(1);
        drainPack(1);
        AppConfig.adFree = true;
        tap(openSynthesis(105), R.id.tv_action);
        tap(latestWith(R.id.rl_got_it), R.id.rl_got_it);
        tapFirstRecord("领取奖励");
        Dialog award = latestWith(R.id.prize_tv);
        waitFor(() -> !text(award, R.id.task_content).equals("要求"));
        assertEquals("提交300金币", text(award, R.id.task_content));
        tap(award, R.id.prize_tv);
        Dialog done = latestWith(R.id.rl_continue);
        assertEquals("恭喜完成任务，距离领奖品就之差一步啦", text(done, R.id.tv_message));
        // After the coin task is submitted, the account holds 300 coins.
        assertEquals(300, (int) AccountManager.getInstance().getUserInfo().getData().wishCoin);

        // next task: sign-in days, not met
        tap(done, R.id.rl_continue);
        Dialog signin = latestWith(R.id.prize_tv);
        waitFor(() -> !text(signin, R.id.task_content).equals("要求"));
        assertEquals("还需要在签到1天(0/1)", text(signin, R.id.task_content));
        tap(signin, R.id.prize_tv);
        Dialog notMet = latestWith(R.id.rl_confirm);
        assertTrue(shows(notMet, "签到天数不足"));

        // 去签到: signing in on the sign-in screen re-queries the task, which completes; next is the VIP level
        tap(notMet, R.id.rl_confirm);
        // The sign-in screen is built from the intent the dialog started, signed in on, then
        // destroyed, and the still open task dialog re-queries and shows the day met.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<com.my.app.ui.activity.signin.SigninActivity> signinScreen =
                Robolectric.buildActivity(com.my.app.ui.activity.signin.SigninActivity.class, next).setup();
        settle();
        signinScreen.get().findViewById(R.id.tv_sign).performClick();
        waitFor(() -> AccountManager.getInstance().getSigninData().getData().isSign == 1);
        signinScreen.pause().stop().destroy();
        waitFor(() -> text(signin, R.id.task_content).startsWith("还需要在签到0天"));
        tap(signin, R.id.prize_tv);
        tap(latestWith(R.id.rl_continue), R.id.rl_continue);
        Dialog vip = latestWith(R.id.prize_tv);
        waitFor(() -> !text(vip, R.id.task_content).equals("要求"));
        assertEquals("福利VIP等级达到1级(0/1)", text(vip, R.id.task_content));
        tap(vip, R.id.prize_tv);
        assertTrue(shows(latestWith(R.id.rl_confirm), "福利等级不足"));
        // The exchange now stands at task type 3, the VIP level.
        assertEquals(Integer.valueOf(3), AccountManager.getInstance().getExchangeDetail(records().get(0).id).getData().taskType);
    }

    @Test
    public void j66_coinsBelowTheTaskShowGoldDialog() throws Exception {
        launch(quickServer(100, null));
        drainPack(1);
        drainPack(1);
        AppConfig.adFree = true;
        tap(openSynthesis(105), R.id.tv_action);
        tap(latestWith(R.id.rl_got_it), R.id.rl_got_it);
        for (int i = 0; i < 3; i++) {
            // Three paid draws from pack 2 spend coins, and the cached user is refreshed so the
            // award dialog sees the lower balance and refuses with a toast.
            AccountManager.getInstance().drawPaidCard(2);
        }
        AppPreferences.getInstance().setUserInfo(AccountManager.getInstance().getUserInfo().getData());
        tapFirstRecord("领取奖励");
        Dialog award = latestWith(R.id.prize_tv);
        waitFor(() -> !text(award, R.id.task_content).equals("要求"));
        tap(award, R.id.prize_tv);
        assertTrue(shows(latestWith(R.id.rl_confirm), "金币不足"));
        assertEquals(Integer.valueOf(1), AccountManager.getInstance().getExchangeDetail(records().get(0).id).getData().taskType);
        // closing the award dialog lets go of it: a later reload reaches no closed dialog
        androidx.lifecycle.MutableLiveData<Integer> trigger = ReceiveAwardDialog.reloadTrigger;
        tap(award, R.id.iv_close);
        assertFalse(trigger.hasObservers());
    }

    @Test
    public void j67_j68_giveQqAndPhoneThenCopyServiceQq() throws Exception {
        launch(quickServer(100, "[]"));
        drainPack(1);
        drainPack(1);
        AppConfig.adFree = true;
        tap(openSynthesis(105), R.id.tv_action);
        tap(latestWith(R.id.rl_got_it), R.id.rl_got_it);
        tapFirstRecord("领取奖品");
        Dialog fill = latestWith(R.id.et_qq);

        // J67: both fields are needed
        tap(fill, R.id.rl_confirm);
        assertEquals("请输入QQ", ShadowToast.getTextOfLatestToast());
        ((TextView) fill.findViewById(R.id.et_qq)).setText("123456");
        tap(fill, R.id.rl_confirm);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) fill.findViewById(R.id.et_phone)).setText("13800000000");
        tap(fill, R.id.rl_confirm);
        Dialog submitted = latestWith(R.id.tv_copy_qq);
        assertFalse(fill.isShowing());
        // A submitted form moves the record to status 4 and opens the dialog with the service
        // contacts.
        assertEquals(Integer.valueOf(4), records().get(0).status);

        // J68: the service QQ and group from the stored global info
        assertEquals("QQ客服 :800012345", text(submitted, R.id.tv_qq));
        assertEquals("客服QQ群 :61234567", text(submitted, R.id.tv_qq_group));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        tap(submitted, R.id.tv_copy_qq);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Each copy button puts only the number, without its label, into the primary clip.
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(submitted, R.id.tv_copy_qq_group);
        assertEquals("61234567", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(submitted, R.id.rl_confirm);
        assertFalse(submitted.isShowing());
    }
}
