package com.my.app.ui.dialog.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.my.app.R;

/**
 * One modal loading spinner at a time (shown while a rewarded ad loads). Calls may come from
 * any thread; the dialog work is posted to the main thread. dismiss/hide with nothing shown is a
 * no-op.
 */
public class LoadingUtils {

    private static final LoadingUtils instance = new LoadingUtils();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public static LoadingUtils getInstance() {
        return instance;
    }

    public void show(Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                closeDialog();
                Dialog loading = new Dialog(context);
                loading.setContentView(View.inflate(context, R.layout.dialog_loading, null));
                loading.setCancelable(false);
                loading.setCanceledOnTouchOutside(false);
                if (loading.getWindow() != null) {
                    loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog = loading;
                loading.show();
            }
        });
    }

    public void dismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                closeDialog();
            }
        });
    }

    /**
     * Same as dismiss.
     */
    public void hide() {
        dismiss();
    }

    private void closeDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                // The window's activity may already be gone.
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
