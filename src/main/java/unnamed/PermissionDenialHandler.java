package unnamed;

import android.util.Log;

import java.util.List;

/**
 * The shared handling of denied permissions: the denial is logged, the caller goes on.
 */
public class PermissionDenialHandler {
    private static final String TAG = "PermissionDenial";

    public static void handleDenied(PermissionCallback callback, List<String> permissions, boolean never) {
        Log.w(TAG, "denied " + permissions + (never ? " (never ask again)" : ""));
    }
}
