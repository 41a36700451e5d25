/*
 * Shows a confirm-logout screen whose back row and back arrow just close it, and whose confirm
 * button reads the stored user token on a ThreadHelper worker. It then returns to the UI thread,
 * either to show a failure toast or to wipe AppPreferences and close the app's activities. Every
 * click first sends a button_click event through AdEventReporter, but only when reporting is
 * enabled.
 */
package com.my.app.ui.activity.confirm_logout;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.ui.base.BaseActivity;
import com.wxfggzs.sdk.statusbar.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.AppPreferences;
import unnamed.ShortToast;
import unnamed.ThreadHelper;

public class ConfirmLogoutActivity extends BaseActivity<ConfirmLogoutActivityViewModel> implements View.OnClickListener {

    public LinearLayout backLayout;
    public ImageView backIcon;
    public TextView confirmButton;

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
    }

    @Override
    public ConfirmLogoutActivityViewModel createViewModel() {
        // ViewModelProvider keeps one instance of this view model per activity, and that instance
        // survives configuration changes.
        return new ViewModelProvider(this).get(ConfirmLogoutActivityViewModel.class);
    }

    @Override
    public void onClick(View view) {
        // Both back views bound in initView arrive here, so they share one report and one finish
        // call.
        if (view.getId() == R.id.OO〇
                || view.getId() == R.id.o〇8oo〇O8) {
            // The event map is built only when reporting is enabled. It carries the category, the
            // canonical class name as page_name, and the button's label.
            if (AdEventReporter.getInstance().isReportEnabled()) {
                Map<String, Object> args = new HashMap<>();
                args.put("category", "button_click");
                args.put("page_name", ConfirmLogoutActivity.class.getCanonicalName());
                args.put("button_name", "返回");
                AdEventReporter.getInstance().reportEvent(args);
            }
            finish();
        } else if (view.getId() == R.id.〇o8o〇〇8o0) {
            if (AdEventReporter.getInstance().isReportEnabled()) {
                Map<String, Object> args = new HashMap<>();
                args.put("category", "button_click");
                args.put("page_name", ConfirmLogoutActivity.class.getCanonicalName());
                args.put("button_name", "确认注销");
                AdEventReporter.getInstance().reportEvent(args);
            }

            // The token is read off the UI thread. Each toast or activity change below is posted
            // back with runOnUiThread, because toasts and activities must be handled on the main
            // thread.
            ThreadHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // No token means the server no longer knew the session: that counts as
                    // failure, and nothing is cleared.
                    if (AccountManager.getInstance().getUserInfo().getToken() == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShortToast.show("注销失败");
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Order matters here: stored preferences are wiped first, then
                                // this screen finishes, then MainApplication.finishActivities
                                // runs. All three steps happen in one UI-thread task.
                                AppPreferences.getInstance().clear();
                                finish();
                                MainApplication.getInstance().finishActivities();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.〇oO;
    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.OO〇);
        backIcon = findViewById(R.id.o〇8oo〇O8);
        confirmButton = findViewById(R.id.〇o8o〇〇8o0);

        // Each view gets its own ActivityClickListener that wraps this activity, and onClick tells
        // the three apart only by view id.
        backLayout.setOnClickListener(new ActivityClickListener(this));
        backIcon.setOnClickListener(new ActivityClickListener(this));
        confirmButton.setOnClickListener(new ActivityClickListener(this));
    }
}
