/*
 * Builds and shows a full-screen dialog from the dialog_refresh_card_holder layout, then asks
 * DialogManager to show an interstitial once the dialog is on screen. The close icon only
 * dismisses the dialog. The refresh row dismisses it and then calls the caller's Listener, so that
 * callback runs after the dialog is already gone.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.my.app.R;

import java.util.Map;

public class RefreshCardHolderDialog {
    public static final String TAG = "RefreshCardHolderDialog";


    public interface Listener {
        void onRefresh();
    }

    /**
     * params goes straight to DialogManager.createDialog. listener may be null, in which case the
     * refresh row only closes the dialog.
     */
    public static void show(Context context, Map<String, Object> params, final Listener listener) {
        final View dialogView = View.inflate(context, R.layout.dialog_refresh_card_holder, null);
        final Dialog dialog = DialogManager.createDialog(context, params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        // Calling setCancelable(false) after setCanceledOnTouchOutside(true) also stops outside
        // touches from cancelling, because Dialog checks its cancelable flag first, so only the
        // buttons below close it.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // MATCH_PARENT on both axes makes the window fill the screen. The changed attributes take
        // effect only once they are set back on the window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        DialogManager.showInterstitial(context);
        // 关闭
        ImageView closeView = dialogView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        ImageView checkView = dialogView.findViewById(R.id.iv_check);
        // The check icon starts selected, and nothing here toggles it.
        checkView.setSelected(true);

        LinearLayout refreshRow = dialogView.findViewById(R.id.ll_refresh);
        refreshRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }
}
