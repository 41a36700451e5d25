package unnamed;

/**
 * A short toast from any thread; the same thing as ToastUtil.show.
 */
public class ShortToast {
    public static void show(String message) {
        ToastUtil.show(message);
    }
}
