/*
 * Walks through a fresh install's first launch: the consent dialog that holds back SDK start-up,
 * the agree and refuse paths, the three-step permission walk-through, and WeChat login on the
 * splash screen. Each test starts from freshInstall and then sets AppPreferences flags to skip the
 * steps it does not test. Dialogs are read as ShadowDialog's latest dialog and started activities
 * as the shadow's next started intent, so each check must come right after the action that shows
 * or starts them. answer plays the part of the system permission prompt by sending a result back
 * to the activity.
 */
package com.my.app.ui.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.my.app.JobTestBase;
import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.ui.activity.h5.H5Activity;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.permission.PermissionActivity;
import com.my.app.wxapi.WXEntryActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppPreferences;

/** J01 start and consent gate, J02 agree / refuse, J03 permission walk-through, J04 WeChat login. */
public class SplashActivityTest extends JobTestBase {

    /**
     * These are the extra keys of the platform's permission request intent; answer reads the
     * requested names from NAMES and sends the names and results back under both keys.
     */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    @Before
    public void fresh() {
        // Each test starts with no consent, permission flag or login stored.
        freshInstall();
    }

    private static Dialog shown() {
        // Returns the most recently shown dialog, so it has to be called right after the click
        // that shows the wanted one.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void j01_sdksStartOnlyAfterConsent() {
        MainApplication app = MainApplication.getInstance();
        assertFalse(AppPreferences.getInstance().isPrivacyAccepted());
        // With no consent stored, the application must not have started its SDKs.
        assertFalse(app.initialized);

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse("SDKs wait while the consent dialog shows", app.initialized);
        shown().findViewById(R.id.tv_agree).performClick();
        assertTrue(app.initialized);

        // the next process start with consent stored starts the SDKs in onCreate
        MainApplication next = new MainApplication();
        // A new MainApplication is built by hand to model the next process start;
        // attachBaseContext runs before onCreate, as it does on launch, and the new instance must
        // become the one getInstance returns.
        next.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        next.onCreate();
        assertTrue(next.initialized);
        assertEquals(next, MainApplication.getInstance());
    }

    @Test
    public void j02_agreeStoresConsentRefuseLeaves() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = c.get();
        Dialog agreement = shown();
        assertTrue(agreement.isShowing());

        // the 《用户协议》 link opens the agreement page
        Spanned text = (Spanned) ((TextView) agreement.findViewById(R.id.tv_agreement_content)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The agreement text carries two links, and clicking the first one must start H5Activity.
        assertEquals(2, links.length);
        links[0].onClick(agreement.findViewById(R.id.tv_agreement_content));
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());

        // 不同意 → exit confirmation; its OoOOO button brings the agreement back
        agreement.findViewById(R.id.tv_disagree).performClick();
        Dialog confirm = shown();
        assertFalse(agreement.isShowing());
        // R.id.OoOOO on the exit confirmation must bring the agreement back and close the
        // confirmation.
        confirm.findViewById(R.id.OoOOO).performClick();
        assertTrue(agreement.isShowing());
        assertFalse(confirm.isShowing());

        // 不同意, then its other button closes the app without consent
        agreement.findViewById(R.id.tv_disagree).performClick();
        shown().findViewById(R.id.〇8〇0OO88〇).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(AppPreferences.getInstance().isPrivacyAccepted());

        // a new launch asks again; 同意 stores consent and goes on to the permission walk-through
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shown().findViewById(R.id.tv_agree).performClick();
        assertTrue(AppPreferences.getInstance().isPrivacyAccepted());
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Answers the system's permission prompt the activity asked for last. */
    private static String[] answer(Activity activity, int result) {
        // The intent the activity started last must be the platform's REQUEST_PERMISSIONS action;
        // otherwise the current step asked for nothing.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        String[] names = request.getStringArrayExtra(NAMES);
        // Every requested permission gets the same answer; for example, two names with
        // PERMISSION_DENIED give {DENIED, DENIED}.
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Grants are also recorded on the shadow application so later permission checks see
            // them; refusals record nothing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // The result goes back as RESULT_OK with names and results in the extras that the androidx
        // multiple-permissions contract reads, and settle then runs the queued work.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, names).putExtra(RESULTS, results));
        settle();
        return names;
    }

    @Test
    public void j03_permissionStepsRunWhateverTheAnswer() {
        // Consent is set directly, so the walk-through starts without the splash dialog.
        AppPreferences.getInstance().setUserAgreed(true);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals("存储权限使用说明", activity.titleView.getText().toString());
        String[] storage = answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", storage[0]);

        // a refusal still moves on to location, then to the device information
        assertEquals("位置权限使用说明", activity.titleView.getText().toString());
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("设备信息权限使用说明", activity.titleView.getText().toString());
        // The permission flag stays false until the last step has been answered, and it is set
        // even though storage and phone were refused.
        assertFalse(AppPreferences.getInstance().hasPermission());
        String[] phone = answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("android.permission.READ_PHONE_STATE", phone[0]);
        assertTrue(AppPreferences.getInstance().hasPermission());
        assertTrue(activity.isFinishing());

        // back on the launcher with consent and the walk-through done: a device session, then the main screen
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With consent and the walk-through stored, the splash must finish on its own and start
        // MainActivity with a login stored.
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPreferences.getInstance().isLoggedIn());
    }

    @Test
    public void j04_wechatLoginNeedsTickThenOpensMain() {
        AppPreferences ap = AppPreferences.getInstance();
        ap.setUserAgreed(true);
        ap.setPermission(true);
        // With consent, permission and WeChat login all enabled, the splash must show its WeChat
        // form.
        ap.setWechatLoginEnabled(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View form = splash.weChatLoginView;
        assertEquals(View.VISIBLE, form.getVisibility());

        form.findViewById(R.id.tv_login).performClick();
        // idleFor moves the main looper clock on by one second and runs anything due in that time,
        // before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请仔细阅读用户协议和隐私政策并勾选", ShadowToast.getTextOfLatestToast());
        // Ticking iv_agree is required; after it, the second tap on tv_login sends the request,
        // and the screen must keep waiting.
        form.findViewById(R.id.iv_agree).performClick();
        form.findViewById(R.id.tv_login).performClick();
        assertFalse("waits for WeChat's answer", splash.isFinishing());

        // the user cancels in WeChat: 登录失败, still on the form
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(-2, null)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());

        // again, and WeChat grants it
        form.findViewById(R.id.tv_login).performClick();

        // An error code of 0 with a code is a success answer; it must end with MainActivity
        // started, a login stored and isBindingWechatAccount set to 1 on the server.
        String code = "wx-code-" + System.nanoTime();
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(0, code)).setup();
        waitFor(splash::isFinishing);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ap.isLoggedIn());
        assertEquals(1, (int) AccountManager.getInstance().getUserInfo().getData().isBindingWechatAccount);
    }
}
