package com.my.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Base of the job tests: the app runs in Robolectric against the server stand-in, started once on a free
 * loopback port; the client finds it through the program.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static StubServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("program.server", "http://localhost:" + server.port() + "/");
    }

    /** The item view at position, after laying the list out tall enough to hold it. */
    protected static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position, holder);
        return holder.itemView;
    }

    /** Runs the main looper, letting worker threads answer, until the condition holds (at most ~10 s). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new install: drops what the app's singletons keep from the last test (session, user, counters), so the
     * next request registers a new user on the server stand-in.
     */
    protected static void freshInstall() {
        unnamed.AppPreferences ap = unnamed.AppPreferences.getInstance();
        ap.registerLogin = null;
        ap.userInfo = null;
        ap.globalInfo = null;
        ap.wishCoinInfo = null;
        ap.wishBallWishCoinInfo = null;
        ap.wishCoinViews.clear();
        ap.cardViews.clear();
        unnamed.AdManager.instance = null;
        com.my.app.ui.dialog.DialogManager.callCount = 0;
        com.my.app.ui.base.BaseActivity.pageEnterCount = 0;
        com.my.app.ui.activity.main.MainActivity.instance = null;
    }

    /** Whether an interstitial was shown again after it was closed (the SDK refuses a shown ad). */
    protected static boolean shownAgain() {
        return org.robolectric.shadows.ShadowLog.getLogsForTag("GMInterstitialFullAd").toString().contains("showAd ignored");
    }

    /** The latest showing dialog with a text view that reads {@code text}, or null. */
    protected static android.app.Dialog dialogShowing(String text) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && hasText(shown.get(i).getWindow().getDecorView(), text)) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static boolean hasText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * WeChat's answer to an auth request, as the WeChat app hands it to the app's entry activity: the SDK's own
     * response bundle and intent keys (errCode 0 with a code, or an error code).
     */
    protected static android.content.Intent wechatAnswer(int errCode, String code) {
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.my.app.wxapi.WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    /** Lets pending worker calls and posted tasks finish. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
