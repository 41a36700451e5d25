/*
 * Reads display metrics from a Context's resources.
 */
package unnamed;

import android.content.Context;

/**
 * Screen size and dp conversion in pixels.
 */
public class ScreenUtils {
    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating, to round: 3 dp at density 1.5 gives 4.5 + 0.5, which becomes
        // 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
