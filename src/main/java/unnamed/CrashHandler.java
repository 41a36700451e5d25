/*
 * Logs every uncaught exception on any thread, then passes it to whichever default handler was set
 * before installation. getInstance lazily builds one shared instance, and the constructor installs
 * it as the process-wide default handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;

@SuppressLint("LongLogTag")
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "AppUncaughtExceptionHandler::Java";
    public static CrashHandler instance;
    public Thread.UncaughtExceptionHandler earlierHandler;


    public CrashHandler() {
        installHandler();
    }

    /**
     * Synchronized, so concurrent first calls through this method build and install only one
     * handler.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        Log.e(TAG, "uncaughtException : " + e.getMessage());
        e.printStackTrace();
        // Null when no default handler existed before installation; the crash is then only logged.
        if (earlierHandler != null) {
            earlierHandler.uncaughtException(t, e);
        }
    }

    public void installHandler() {
        // Keeps the earlier default handler and hands each crash on to it after logging.
        earlierHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this::uncaughtException);
    }

}
