/*
 * A test screen that logs, at creation, whether AppStoreUtils reports an app store on the device.
 * Its config button prints the current Umeng remote-config value for the key "config" on every
 * tap.
 */
package com.my.app.ui.activity.test;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.app.R;
import com.my.app.ui.base.BaseActivity;
import com.umeng.cconfig.UMRemoteConfig;

import unnamed.AppStoreUtils;

public class TestUIActivity extends BaseActivity {

    public final static String TAG = "TestUIActivity";
    public ProgressBar progressBar;
    public TextView textView;
    public Button configButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_ui;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked once per creation; a store installed later shows only after the activity is
        // recreated.
        Log.e(TAG, "onCreate existsAppStore : " + AppStoreUtils.existsAppStore(this));

        configButton = findViewById(R.id.btn_config);
        configButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read fresh on each tap, so the log shows whatever value the remote-config
                // instance holds at that moment.
                Log.e(TAG, "onClick: " + UMRemoteConfig.getInstance().getConfigValue("config"));
            }
        });
    }
}
