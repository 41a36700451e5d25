package unnamed;

/**
 * A short toast from any thread, shown through ToastUtil.show.
 */
public class ShortToast {
    public static void show(String message) {
        ToastUtil.show(message);
    }
}
