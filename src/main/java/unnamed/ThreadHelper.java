package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared worker pool and the main looper. execute, runOnBackground, runInBackground, runAsync
 * and runOnIo hand the task to the pool; post, runOnMain, runOnMainThread, runOnUi and
 * runOnUiThread post it to the main looper, even when called on the main thread.
 */
public class ThreadHelper {
    private static final ThreadHelper INSTANCE = new ThreadHelper();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ThreadHelper getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    public void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public void runAsync(Runnable runnable) {
        execute(runnable);
    }

    public void runOnIo(Runnable runnable) {
        execute(runnable);
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void runOnMain(Runnable runnable) {
        post(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        post(runnable);
    }

    public void runOnUi(Runnable runnable) {
        post(runnable);
    }

    public void runOnUiThread(Runnable runnable) {
        post(runnable);
    }
}
