/*
 * Shows or hides the RelativeLayout with id status_container found under a given view by setting
 * its visibility to VISIBLE or GONE.
 */
package com.my.app.ui.dialog.utils;

import android.view.View;
import android.widget.RelativeLayout;

import com.my.app.R;

public class StatusUtils {

    public static void hideStatusLayout(View view) {
        // A missing view or one of another type throws here; the catch just prints the trace.
        try {
            RelativeLayout statusLayout = view.findViewById(R.id.status_container);
            statusLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showStatusLayout(View view) {
        try {
            RelativeLayout statusLayout = view.findViewById(R.id.status_container);
            statusLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
