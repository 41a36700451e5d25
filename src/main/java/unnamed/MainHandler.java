package unnamed;

/**
 * Posts to the main thread through ThreadHelper.post.
 */
public class MainHandler {
    private static final MainHandler INSTANCE = new MainHandler();

    public static MainHandler getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        ThreadHelper.getInstance().post(runnable);
    }
}
