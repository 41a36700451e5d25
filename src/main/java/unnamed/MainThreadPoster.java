package unnamed;

/**
 * Posts to the main thread through ThreadHelper.post.
 */
public class MainThreadPoster {
    private static final MainThreadPoster INSTANCE = new MainThreadPoster();

    public static MainThreadPoster getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        ThreadHelper.getInstance().post(runnable);
    }
}
