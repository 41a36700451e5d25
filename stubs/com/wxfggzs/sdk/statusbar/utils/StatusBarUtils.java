// Stand-in for the status-bar helpers of com.wxfggzs.sdk.statusbar.utils (not served): sets the
// status bar colour through the Window and picks light or dark icons to match it.
package com.wxfggzs.sdk.statusbar.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

public class StatusBarUtils {

    // A see-through colour lets the content draw under the bar; icons turn dark over a light or
    // see-through bar (the screens behind are light) and light over a dark one
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int alpha = Color.alpha(color);
        WindowCompat.setDecorFitsSystemWindows(window, alpha == 255);
        boolean lightBar = alpha == 0 || ColorUtils.calculateLuminance(color | 0xFF000000) > 0.5;
        WindowCompat.getInsetsController(window, decor).setAppearanceLightStatusBars(lightBar);
    }

    // A transparent bar over the content
    public static void apply(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT);
    }
}
