// Stand-in for the status-bar helpers of com.wxfggzs.sdk.statusbar.utils (not served; the class and
// method names are the code's own); hands on to StatusBarUtils.
package com.wxfggzs.sdk.statusbar.utils;

import android.app.Activity;

public class O8u3007oO8u300788 {

    public static void 〇O〇(Activity activity, int color) {
        StatusBarUtils.setStatusBarColor(activity, color);
    }
}
