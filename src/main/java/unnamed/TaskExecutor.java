/*
 * A process-wide singleton that sends background work to ThreadHelper's shared pool and
 * main-thread work to its main looper, which posts even when already on the main thread.
 */
package unnamed;

/**
 * Background and main-thread runner; hands each task to ThreadHelper.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void runInBackground(Runnable runnable) {
        ThreadHelper.getInstance().runInBackground(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        ThreadHelper.getInstance().runOnMainThread(runnable);
    }
}
