// Stand-in for the status-bar helpers of com.wxfggzs.sdk.statusbar.utils (not served): a black bar
// with the given alpha (0 = transparent) over the content; hands on to StatusBarUtils.
package com.wxfggzs.sdk.statusbar.utils;

import android.app.Activity;
import android.graphics.Color;

public class StatusBarUtil {

    public static void setTranslucent(Activity activity, int alpha) {
        StatusBarUtils.setStatusBarColor(activity, Color.argb(alpha, 0, 0, 0));
    }
}
