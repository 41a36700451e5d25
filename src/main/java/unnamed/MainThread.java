package unnamed;

/**
 * Posts to the main thread through ThreadHelper.post.
 */
public class MainThread {
    private static final MainThread INSTANCE = new MainThread();

    public static MainThread getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        ThreadHelper.getInstance().post(runnable);
    }
}
