// Stand-in for the status-bar helpers of com.wxfggzs.sdk.statusbar.utils (not served); hands on to
// StatusBarUtils.
package com.wxfggzs.sdk.statusbar.utils;

import android.app.Activity;

public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarUtils.setStatusBarColor(activity, color);
    }

    public static void setStatusBar(Activity activity, int color) {
        StatusBarUtils.setStatusBarColor(activity, color);
    }

    public static void setColor(Activity activity, int color) {
        StatusBarUtils.setStatusBarColor(activity, color);
    }
}
