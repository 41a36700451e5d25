/*
 * Provides the shared dialog factory and the ad pacing used by the dialogs in this package.
 * createDialog counts each dialog and takes a page name from the call stack. It then reports
 * page_enter and page_exit events together with the caller's params. showInterstitial, called by
 * some dialogs right after show, uses that running count to decide when to show a reward ad or a
 * full-screen interstitial. Logged-in users get these ads less often.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.my.app.R;
import com.my.app.ui.activity.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdCallback;
import unnamed.AdEventReporter;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.AppContextHolder;
import unnamed.ConfigManager;
import unnamed.InterstitialAd;
import unnamed.RewardAdManager;

public class DialogManager {
    public static final String TAG = "DialogManager";

    /**
     * Holds the most recently loaded interstitial; it is replaced on each load.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Number of createDialog calls so far in this process; nothing shown here resets it.
     */
    public static int callCount;



    public static void showInterstitial(Context context) {
        if (AppContextHolder.getInstance().isLoggedIn()) {
            // Logged in: a reward ad only when the count is exactly 4, and an interstitial on
            // every eighth dialog (8, 16, ...). Logged out, below: a reward ad at 2 and an
            // interstitial at 4, 8, 12 and so on.
            if (callCount == 4) {
                RewardAdManager.getInstance().showRewardAd(MainActivity.getInstance());
            }
            if (callCount % 8 == 0) {
                AdCallback listener = new AdCallback();
                interstitialAd = AdManager.getInstance().loadInterstitial(MainActivity.getInstance(), ConfigManager.getInstance().getAdId(AdType.INTERSTITIALFULL, ""), listener);
                // The interstitial is shown only if it reports ready as soon as the load call
                // returns; otherwise nothing is shown on this call.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.show(context);
                }
            }


        }
        else {
            if (callCount == 2) {
                RewardAdManager.getInstance().showRewardAd(MainActivity.getInstance());
            }
            if (callCount % 4 == 0) {
                AdCallback listener = new AdCallback();
                interstitialAd = AdManager.getInstance().loadInterstitial(MainActivity.getInstance(), ConfigManager.getInstance().getAdId(AdType.INTERSTITIALFULL, ""), listener);
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.show(context);
                }
            }


        }
    }
    public static Dialog createDialog(Context context, Map<String, Object> params) {
        // The count rises before anything else, so a later showInterstitial call sees a count that
        // includes this dialog.
        callCount++;

        // Index 3 is the class that called the dialog's own show method; used as the page name
        String pageName;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // With fewer than four frames there is no caller frame, and the page name falls back to an
        // empty string.
        if (stackTrace.length >= 4) {
            pageName = stackTrace[3].getClassName();
        } else {
            pageName = "";
        }
        final Dialog dialog = new Dialog(context, R.style.〇Ooo);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Map<String, Object> event = new HashMap<>();
                event.put("category", "page_enter");
                // params are copied in after page_name, so a "page_name" key in params replaces
                // the name taken from the stack.
                event.put("page_name", pageName);
                if (params != null) {
                    event.putAll(params);
                }
                AdEventReporter.getInstance().report(event);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Map<String, Object> event = new HashMap<>();
                event.put("category", "page_exit");
                event.put("page_name", pageName);
                if (params != null) {
                    event.putAll(params);
                }
                AdEventReporter.getInstance().report(event);
            }
        });
        return dialog;
    }
}
