package unnamed;

/**
 * Posts to the main thread through ThreadHelper.post.
 */
public class UiThreadExecutor {
    private static final UiThreadExecutor INSTANCE = new UiThreadExecutor();

    public static UiThreadExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        ThreadHelper.getInstance().post(runnable);
    }
}
