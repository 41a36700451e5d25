/*
 * Shows the sign-in shortfall dialog by passing the shared builder in
 * InsufficientReceivingConditionsGoldDialog the sign-in layout, this class as the reported page,
 * and an action that starts SigninActivity.
 */
package com.my.app.ui.dialog;

import android.content.Context;
import android.content.Intent;

import com.my.app.R;
import com.my.app.ui.activity.signin.SigninActivity;

import java.util.Map;

/**
 * Shortfall dialog of a sign-in-days exchange task. The button opens the sign-in screen.
 */
public class InsufficientReceivingConditionsSigninDialog {
    public static final String TAG = "InsufficientReceivingConditionsSigninDialog";

    public static void show(final Context context, Map<String, Object> params) {
        InsufficientReceivingConditionsGoldDialog.show(context, params, R.layout.dialog_insufficient_signin,
                InsufficientReceivingConditionsSigninDialog.class, "去签到", new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, SigninActivity.class);
                        // The page_source extra names this class, the same key the other dialogs
                        // pass on.
                        intent.putExtra("page_source", InsufficientReceivingConditionsSigninDialog.class.getCanonicalName());
                        context.startActivity(intent);
                    }
                });
    }
}
