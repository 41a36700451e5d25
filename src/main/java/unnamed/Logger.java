package unnamed;

import android.util.Log;

/**
 * Log handler of the analytics agent; also logs on its own through the static methods.
 */
public interface Logger {
    String TAG = "Logger";

    static void log(String message, Throwable t) {
        Log.i(TAG, message, t);
    }

    static void logException(Throwable t) {
        Log.e(TAG, "exception", t);
    }
}
