package unnamed;

import android.util.Log;

/**
 * Debug log of the ad layer and the SDK wrappers.
 */
public final class AdLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }
}
