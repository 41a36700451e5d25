package unnamed;

/**
 * Posts to the main thread through ThreadHelper.post.
 */
public class MainThreadExecutor {
    private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();

    public static MainThreadExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        ThreadHelper.getInstance().post(runnable);
    }
}
