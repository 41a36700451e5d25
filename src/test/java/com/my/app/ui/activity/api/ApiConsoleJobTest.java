/*
 * Robolectric test that drives the API console screen button by button against the test server. It
 * prepares a fresh install with consent, permission and SDKs, and gives the package a signature.
 * It then clicks each console button in turn, waiting for that button's log line or toast before
 * clicking the next.
 */
package com.my.app.ui.activity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.my.app.JobTestBase;
import com.my.app.MainApplication;
import com.my.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdStatsTracker;
import unnamed.AppInfo;
import unnamed.AppPreferences;

/** J84 the API test console. */
public class ApiConsoleJobTest extends JobTestBase {

    /**
     * Scans only the log entries tagged ApiActivity.TAG. A prefix match also catches failure
     * output such as "GetCardList: " followed by an error, which is why some steps assert a
     * second, stricter prefix afterwards.
     */
    private static boolean logged(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ApiActivity.TAG)) {
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void j84_buttonsCallTheServerAndReport() {
        freshInstall();
        // Clearing the tracker singleton keeps counts from earlier tests out of the final
        // assertion, which expects exactly 1.
        AdStatsTracker.instance = null;
        // Consent and permission are set before initSdks, so SDK start-up follows the path of a
        // user who has already agreed.
        AppPreferences.getInstance().setUserAgreed(true);
        AppPreferences.getInstance().setPermission(true);
        MainApplication.getInstance().initSdks();
        // an installed app is signed
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        ApiActivity activity = Robolectric.buildActivity(ApiActivity.class).setup().get();
        // Logs from activity setup are dropped so that none of them can satisfy the waits below.
        ShadowLog.clear();
        activity.findViewById(R.id.〇〇88o8〇〇o).performClick();
        // Each wait finishes before the next click, so the requests run one after another,
        // starting with register/login.
        waitFor(() -> logged("RegisterLogin: {"));
        activity.findViewById(R.id.O〇0880).performClick();
        waitFor(() -> logged("GetUserInfo: {"));
        assertTrue(logged("GetUserInfo: {\"accountCode\""));
        activity.findViewById(R.id.O800〇008O).performClick();
        waitFor(() -> logged("GetCardList: "));
        assertTrue(logged("GetCardList: {"));
        activity.findViewById(R.id.O0o8〇0〇oO).performClick();
        // String.valueOf turns a missing toast (null) into "null", so startsWith does not throw
        // before any toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("刷新结果"));
        assertEquals("刷新结果:true", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.O〇o88O0).performClick();
        settle();
        // Sixteen upper-case hex pairs joined by colons, such as "0A:1B:…:FF", which is the
        // 16-byte length of an MD5 digest.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("([0-9A-F]{2}:){15}[0-9A-F]{2}"));
        assertEquals(AppInfo.getInstance().getSignatureHash("MD5"), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.O〇〇8〇).performClick();
        settle();
        assertEquals("看完视频即可领取皮肤奖励", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.〇08O).performClick();
        waitFor(() -> AdStatsTracker.getInstance().counts.containsKey("ad_show_insert"));
        assertEquals(1, (int) AdStatsTracker.getInstance().counts.get("ad_show_insert"));
    }
}
