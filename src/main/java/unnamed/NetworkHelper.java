/*
 * Shared instance whose isVirtualEnvironment ignores its context and returns true when any Build
 * property matches one of the listed emulator patterns.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Tells whether the app runs on an emulator, judged by the build properties.
 */
public class NetworkHelper {
    private static final NetworkHelper INSTANCE = new NetworkHelper();

    public static NetworkHelper getInstance() {
        return INSTANCE;
    }

    public boolean isVirtualEnvironment(Context context) {
        // In the last case, brand and device must both start with "generic"; a generic brand alone
        // does not match.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE)
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
