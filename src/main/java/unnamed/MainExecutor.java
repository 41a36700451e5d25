package unnamed;

import java.util.concurrent.Executor;

/**
 * An Executor that posts to the main thread through ThreadHelper.
 */
public class MainExecutor implements Executor {
    @Override
    public void execute(Runnable runnable) {
        ThreadHelper.getInstance().post(runnable);
    }
}
