/*
 * Runs unit checks, under Robolectric, of three helpers. One is how the JavaScript bridge quotes
 * its arguments, one is the defaults read for a missing manifest meta-data key, and one is that
 * the crash handler passes a crash on to the handler that was the default before it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Helpers with no job of their own: the WebView bridge, manifest meta-data, the crash handler. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void jsBridgeQuotesTextArguments() {
        JsBridgeBase bridge = new JsBridgeBase(null) {
        };
        // Each text argument is escaped for quote, newline and backslash and then wrapped in
        // quotes, while the JSON object goes through raw; the arguments are joined by " , ".
        assertEquals("\"say \\\"hi\\\"\\nC:\\\\x\" , {\"a\":1}", bridge.formatArgs("say \"hi\"\nC:\\x", "{\"a\":1}"));
    }

    @Test
    public void appWithoutMetaDataReadsDefaults() {
        assertFalse(AppInfo.getInstance().getMetaBoolean("UMENG_CHANNEL"));
        assertEquals(0, AppInfo.getInstance().getMetaInt("UMENG_CHANNEL"));
        assertEquals("0", AppInfo.getInstance().getMetaLong("UMENG_CHANNEL"));
    }

    @Test
    public void crashHandlerHandsTheCrashOn() {
        Thread.UncaughtExceptionHandler earlier = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] seen = new Throwable[1];
        // The catching handler is installed before new CrashHandler(), so the crash below can only
        // reach seen[0] if CrashHandler hands it on to the earlier default; finally puts back the
        // real default.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
        try {
            new CrashHandler();
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, seen[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(earlier);
        }
    }
}
