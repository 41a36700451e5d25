package unnamed;

/**
 * Posts to the main thread through ThreadHelper.post.
 */
public class MainThreadHelper {
    private static final MainThreadHelper INSTANCE = new MainThreadHelper();

    public static MainThreadHelper getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        ThreadHelper.getInstance().post(runnable);
    }
}
