package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts with the application context; callable from any thread, the toast itself is
 * always shown on the main thread.
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void show(final String message) {
        ThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Context ctx = context != null ? context : AppContextHolder.getInstance().getContext();
                if (ctx != null) {
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void showToast(String message) {
        show(message);
    }
}
