/*
 * Tests the start of the SDKs after consent. It covers feature flags and ad units read from remote
 * config, the GroMore start and the Baidu adapters it drives, an interstitial that waits for the
 * mediation config, invite binding from a link on the clipboard, and the stored device
 * identifiers. Each test begins with consented(), which resets the install, drops the active
 * remote config entry for APP_KEY and stores consent and permission. Remote config stores are
 * reached by reflection, and adapter and invite results are read back from log lines.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.my.app.JobTestBase;
import com.my.app.MainApplication;
import com.my.app.bean.MyFriend;
import com.my.app.bean.RegisterLogin;
import com.my.app.sdk.ad.ads.baidu.MyGMCustomAdapterConfiguration;
import com.my.app.sdk.ad.ads.baidu.MyGMCustomFullVideoAdapter;
import com.my.app.sdk.ad.ads.baidu.MyGMCustomInterstitialAdapter;
import com.my.app.sdk.ad.ads.baidu.MyGMCustomNativeAdapter;
import com.my.app.ui.activity.test.TestActivity;
import com.umeng.cconfig.UMRemoteConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** J77 ad SDK start-up and adapters, J80 remote config, J82 invite attribution, J83 device identifiers. */
public class SdkJobsTest extends JobTestBase {

    /**
     * Key of this app's entry in the remote config stores; its value is a JSON string of flags and
     * ad settings, as j80 writes it.
     */
    static final String APP_KEY = "OPPO_com_my_app";

    @Before
    public void consented() throws Exception {
        freshInstall();
        // Dropping the active entry makes every flag read its default at the start of each test.
        remoteConfig("active").remove(APP_KEY);
        AppPreferences.getInstance().setUserAgreed(true);
        AppPreferences.getInstance().setPermission(true);
    }

    /** The remote-config SDK's stores: "fetched" is what its server delivered, "active" what is in force. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> remoteConfig(String store) throws Exception {
        // Reflection reaches the field named by store, so a test can write a fetched entry without
        // a server; the map returned is the one the SDK object holds, so writes to it change the
        // SDK's state.
        Field f = UMRemoteConfig.class.getDeclaredField(store);
        f.setAccessible(true);
        return (Map<String, String>) f.get(UMRemoteConfig.getInstance());
    }

    @Test
    public void j80_remoteConfigSetsFeatureFlags() throws Exception {
        MainApplication.getInstance().initSdks();
        AppPreferences ap = AppPreferences.getInstance();
        // DEFAULT, as there is no entry for this app
        assertTrue(ap.isSigninEnabled());
        assertFalse(ap.isWechatLoginEnabled());
        assertFalse(ap.isStoreReview());
        assertFalse(ap.isFullVideoAddCoinEnabled());
        assertEquals(3, ap.getMarketShowCardTimes());
        assertTrue(ap.isAdEnabled(AdType.REWARDED_VIDEO));
        assertTrue(ap.isAdPreloadingEnabled(AdType.INTERSTITIALFULL));
        assertEquals(30000, ap.getAdShowInterval(AdType.NATIVE));
        assertEquals(30000, ap.getAdPreloadingInterval(AdType.INTERSTITIALFULL));
        // The second argument names a placement; with the defaults, NATIVE passes null and still
        // gets a release unit.
        assertEquals("rv_release_1", ConfigManager.getInstance().getAdUnitId(AdType.REWARDED_VIDEO, "签到"));
        assertEquals("na_release_1", ConfigManager.getInstance().getAdUnitId(AdType.NATIVE, null));
        // a fetched entry for this app wins once activated; in store review the review units are used
        remoteConfig("fetched").put(APP_KEY, "{\"store_review\":true,\"enabled_signin\":false,"
                + "\"enabled_market\":true,\"market_stores\":[\"oppo\",\"vivo\"],"
                + "\"enabled_backs\":[{\"name\":\"about\",\"enabled\":true}],"
                + "\"ad_config\":[{\"ad_type\":\"rewarded_video\",\"enabled\":false,\"preloading\":true,"
                + "\"review_ad_units\":[\"rv_review_9\"],\"release_ad_units\":[]},"
                + "{\"ad_type\":\"splash\",\"enabled\":true,\"preloading\":false,\"show_intervals\":5,"
                + "\"review_ad_units\":[\"sp_1\"],\"release_ad_units\":[\"sp_2\"]}]}");
        // The fetched entry has no effect until activeFetchConfig puts it in force; the asserts
        // after this read the new values.
        UMRemoteConfig.getInstance().activeFetchConfig();
        assertTrue(ap.isStoreReview());
        assertFalse(ap.isSigninEnabled());
        assertTrue(ap.isMarketEnabled());
        // Store names come back upper-cased: "oppo" and "vivo" read as OPPO and VIVO.
        assertEquals(Arrays.asList("OPPO", "VIVO"), ap.getMarketStores());
        assertTrue(ap.isBackEnabled("about"));
        assertFalse(ap.isAdEnabled(AdType.REWARDED_VIDEO));
        // rv_review_9 comes back even though rewarded video is disabled, so the unit lookup does
        // not depend on the enabled flag.
        assertEquals("rv_review_9", ConfigManager.getInstance().getAdUnitId(AdType.REWARDED_VIDEO, "签到"));
        assertTrue(ap.isAdEnabled(AdType.SPLASH));
        // show_intervals is given in seconds and read in milliseconds: 5 gives 5000.
        assertEquals(5000, ap.getAdShowInterval(AdType.SPLASH));
        // The release list is still returned as given while in store review.
        assertEquals(Collections.singletonList("sp_2"), ap.getReleaseAdUnitIds(AdType.SPLASH));
        // an entry that is not JSON falls back to DEFAULT
        remoteConfig("fetched").put(APP_KEY, "not json");
        UMRemoteConfig.getInstance().activeFetchConfig();
        // The fallback also resets store_review, so nothing of the earlier entry remains in force.
        assertFalse(ap.isStoreReview());
        assertTrue(ap.isSigninEnabled());
        assertTrue(ap.isAdEnabled(AdType.REWARDED_VIDEO));
    }

    @Test
    public void j77_sdkStartAndBaiduAdapters() {
        assertFalse(MainApplication.getInstance().initialized);
        MainApplication.getInstance().initSdks();
        // The mediation SDK reports its config as loaded once it has been initialized with a
        // config, whose app id must be SdkManager.GROMORE_APP_ID.
        assertTrue(GMMediationAdSdk.configLoadSuccess());
        assertEquals(SdkManager.GROMORE_APP_ID, GMMediationAdSdk.config.appId);
        assertEquals(MainApplication.getInstance(), AdManager.getInstance().application);
        // the mediation layer drives the adapters of the Baidu network
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The log is cleared after the activity starts, so the list built below holds only the
        // adapter callbacks, in call order.
        ShadowLog.clear();
        MyGMCustomAdapterConfiguration config = new MyGMCustomAdapterConfiguration();
        config.initializeADN(activity, new GMCustomInitConfig("bd_app"), null);
        assertTrue(config.initSuccess);
        MyGMCustomInterstitialAdapter interstitial = new MyGMCustomInterstitialAdapter();
        interstitial.load(activity, new GMAdSlotInterstitial(), new GMCustomServiceConfig("bd_insert"));
        // settle() follows each load and show because the Baidu network's callbacks are posted to
        // the main looper, not run inline; without it their log lines would be missing.
        settle();
        interstitial.showAd(activity);
        settle();
        MyGMCustomFullVideoAdapter video = new MyGMCustomFullVideoAdapter();
        video.load(activity, new GMAdSlotFullVideo(), new GMCustomServiceConfig("bd_video"));
        settle();
        video.showAd(activity);
        settle();
        MyGMCustomInterstitialAdapter empty = new MyGMCustomInterstitialAdapter();
        // An empty place id gets no fill, which the adapter must report as a load failure.
        empty.load(activity, new GMAdSlotInterstitial(), new GMCustomServiceConfig(""));
        settle();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GMCustomAdapter")) {
            calls.add(item.msg);
        }
        // Each show logs show and then closed, because the interstitial closes as soon as it is
        // exposed and the video plays to its end before closing.
        assertEquals(Arrays.asList(
                "MyGMCustomAdapterConfiguration callInitSuccess",
                "MyGMCustomInterstitialAdapter callLoadSuccess",
                "MyGMCustomInterstitialAdapter callInterstitialShow",
                "MyGMCustomInterstitialAdapter callInterstitialClosed",
                "MyGMCustomFullVideoAdapter callLoadSuccess",
                "MyGMCustomFullVideoAdapter callFullVideoAdShow",
                "MyGMCustomFullVideoAdapter callFullVideoAdClosed"), calls.subList(0, 7));
        assertTrue(calls.get(7).startsWith("MyGMCustomInterstitialAdapter callLoadFail"));
        MyGMCustomNativeAdapter nativeAd = new MyGMCustomNativeAdapter();
        nativeAd.load(activity, new GMAdSlotNative.Builder().setImageAdSize(300, 0).build(), new GMCustomServiceConfig("bd_native"));
        settle();
        // The loaded express ad is kept on the adapter; null here would mean the fill never
        // reached it.
        assertNotNull(nativeAd.expressResponse);
        // a native slot with no fill tells the mediation layer, so it can fall back
        ShadowLog.clear();
        new MyGMCustomNativeAdapter().load(activity, new GMAdSlotNative.Builder().setImageAdSize(300, 0).build(), new GMCustomServiceConfig(""));
        settle();
        assertTrue(ShadowLog.getLogsForTag("GMCustomAdapter").get(0).msg.startsWith("MyGMCustomNativeAdapter callLoadFail"));
    }

    @Test
    public void j77_interstitialLoadsOnceTheMediationConfigArrives() {
        // With no config, configLoadSuccess() is false, so the ad can only become ready through
        // the config callback that initialize fires.
        GMMediationAdSdk.config = null;
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        InterstitialFullVideoAd ad = new InterstitialFullVideoAd(activity, "if_1", null);
        settle();
        assertFalse(ad.isReady());
        MainApplication.getInstance().initSdks();
        settle();
        // initSdks starts the mediation SDK, whose initialize calls every registered configLoad
        // callback; the ad then loads and is ready after settle.
        assertTrue(ad.isReady());
    }

    @Test
    public void j82_installLinkBindsTheInviter() {
        // The inviter registers first and its code is read; its login is then cleared, so the
        // start below registers a new user, who becomes the invitee.
        RegisterLogin inviter = AccountManager.getInstance().registerLogin().getData();
        String code = AccountManager.getInstance().getUserInfo().getData().accountCode;
        AppPreferences.getInstance().setRegisterLogin(null);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The inviter's code travels as the accountCode query parameter of a link in the
        // clipboard's text.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "https://u.example/invite?accountCode=" + code));
        // the install parameters are read when the SDKs start after consent
        MainApplication.getInstance().initSdks();
        // Binding runs off the test thread, so waitFor polls until any BindFriend line appears; if
        // it is not the success line, the assert message prints the whole log.
        waitFor(() -> logged("BindFriend"));
        assertTrue(ShadowLog.getLogsForTag(UmengManager.TAG).toString(), logged("BindFriend Success"));
        String invitee = AccountManager.getInstance().getUserInfo().getData().accountCode;
        // The inviter's login is restored so the friend list is read as the inviter; exactly one
        // friend, the new user, proves the binding.
        AppPreferences.getInstance().setRegisterLogin(inviter);
        List<MyFriend> friends = AccountManager.getInstance().getFriendList().getData();
        assertEquals(1, friends.size());
        assertEquals(invitee, friends.get(0).accountCode);
    }

    @Test
    public void j82_unknownOrMissingCodeBindsNobody() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "https://u.example/invite?accountCode=nobody"));
        MainApplication.getInstance().initSdks();
        waitFor(() -> logged("BindFriend"));
        // A code the server does not know still logs a BindFriend line, but one starting
        // "BindFriend :" rather than the success line.
        assertTrue(logged("BindFriend :"));
        // no link on the clipboard: nothing is asked of the server
        ShadowLog.clear();
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "hello"));
        // getInstallParams is called directly because initSdks has already run in this test.
        UmengManager.getInstance().getInstallParams(RuntimeEnvironment.getApplication());
        settle();
        // Text without an invite link makes no bind request, so no BindFriend line is logged after
        // the clear.
        assertFalse(logged("BindFriend"));
    }

    /**
     * True when any line under UmengManager.TAG starts with prefix; lines logged earlier count as
     * well, unless the log was cleared.
     */
    private static boolean logged(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UmengManager.TAG)) {
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void j83_deviceIdentifiersAreStored() {
        // A fresh install has no stored OAID; initSdks reads one from the identifier service and
        // stores it.
        assertNull(AppPreferences.getInstance().getOaid());
        MainApplication.getInstance().initSdks();
        String oaid = AppPreferences.getInstance().getOaid();
        assertNotNull(oaid);
        // The same value is used as deviceId.
        assertEquals(oaid, AppPreferences.getInstance().deviceId);
    }

    @Test
    public void j83_operatorComesFromTheSimSerialWithoutSubscriberId() {
        // Read permission is granted on the shadow so the SIM serial can be read; no subscriber id
        // is set.
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setReadPhoneStatePermission(true);
        telephony.setSimSerialNumber("89860012345678901234");
        // The three serials differ only in the two digits after 8986: 00 gives CMCC, 01 gives CUCC
        // and 03 gives CTCC.
        assertEquals("CMCC", DeviceInfo.getInstance().getOperatorName());
        telephony.setSimSerialNumber("89860112345678901234");
        assertEquals("CUCC", DeviceInfo.getInstance().getOperatorName());
        telephony.setSimSerialNumber("89860312345678901234");
        assertEquals("CTCC", DeviceInfo.getInstance().getOperatorName());
    }
}
