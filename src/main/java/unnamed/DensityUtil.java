/*
 * Two aliases of ScreenUtils.dp2px that turn a dp value into pixels for the context.
 */
package unnamed;

import android.content.Context;

/**
 * dp to px through ScreenUtils.dp2px.
 */
public class DensityUtil {
    public static int dp(Context context, int dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
