package com.my.app.ui.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.permission.PermissionActivity;
import com.my.app.ui.dialog.UserAgreementDialog;
import com.my.app.ui.view.WeChatLoginView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;
import unnamed.ThreadHelper;
import unnamed.UmengManager;

/**
 * Launcher: consent, then the permission walk-through, then WeChat login (when remote config
 * enables it and nobody is logged in) or the device session, then the main screen.
 */
public class SplashActivity extends Activity {

    public WeChatLoginView weChatLoginView;
    /**
     * Set while the consent dialog or the login is under way, so onResume does not start it again.
     */
    public boolean waiting;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        weChatLoginView = findViewById(R.id.wechat_login_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on return from PermissionActivity, which stores its flag before it finishes.
        if (!waiting) {
            next();
        }
    }

    public void next() {
        if (!AppPreferences.getInstance().isPrivacyAccepted()) {
            waiting = true;
            showAgreement();
        } else if (!AppPreferences.getInstance().hasPermission()) {
            startActivity(new Intent(this, PermissionActivity.class));
        } else if (AppContextHolder.getInstance().isLoggedIn()) {
            openMain();
        } else if (AppPreferences.getInstance().isWechatLoginEnabled()) {
            waiting = true;
            weChatLoginView.setVisibility(View.VISIBLE);
            weChatLoginView.setListener(new WeChatLoginView.Listener() {
                @Override
                public void onSuccess() {
                    openMain();
                }
            });
        } else {
            // Device session; the main screen opens whatever the answer, its own requests show errors.
            waiting = true;
            ThreadHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    AccountManager.getInstance().registerLogin();
                    ThreadHelper.getInstance().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            openMain();
                        }
                    });
                }
            });
        }
    }

    public final void showAgreement() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_source", SplashActivity.class.getCanonicalName());
        UserAgreementDialog.show(this, params, new UserAgreementDialog.Listener() {
            @Override
            public void onAgree() {
                AppPreferences.getInstance().setUserAgreed(true);
                UmengManager.getInstance().submitPolicyGrant(true);
                MainApplication.getInstance().initSdks();
                waiting = false;
                next();
            }

            @Override
            public void onExit() {
                MainApplication.getInstance().finishActivities();
            }
        });
    }

    public final void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
