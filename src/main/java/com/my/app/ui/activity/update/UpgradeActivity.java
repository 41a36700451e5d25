/*
 * Shows the pending app upgrade reported by the Bugly Beta SDK and lets the user start or dismiss
 * it. onCreate fills the version and feature texts from Beta.getAppUpgradeInfo and decides whether
 * cancel is offered. It then registers a download listener that drives the progress bar, and
 * onDestroy removes that listener. onClick forwards the download tap to Beta.startDownload, whose
 * progress comes back through that listener.
 */
package com.my.app.ui.activity.update;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.app.R;
import com.my.app.ui.base.BaseActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

public class UpgradeActivity extends BaseActivity implements View.OnClickListener {

    public TextView downloadText;                  // 下载
    public TextView versionText;         // 版本
    public TextView featureText;       // 更新功能
    public ProgressBar progressBar;       // 進度條
    public TextView cancelText;                 // 取消

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade;
    }

    @Override
    public void initViews() {
        progressBar = findViewById(R.id.upgrade_progress);
        cancelText = findViewById(R.id.upgrade_cancel);
        downloadText = findViewById(R.id.upgrade_download);
        versionText = findViewById(R.id.upgrade_version);
        featureText = findViewById(R.id.upgrade_feature);

        cancelText.setOnClickListener(this);
        downloadText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel only closes this screen. It is hidden for forced updates, so in that case the
        // user cannot leave this way.
        if (id == R.id.upgrade_cancel) {
            finish();
        } else if (id == R.id.upgrade_download) {
            Beta.startDownload();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text views are used right after super.onCreate, so they must already be bound by
        // then. When no upgrade info exists, the screen keeps whatever its layout shows by
        // default.
        final UpgradeInfo info = Beta.getAppUpgradeInfo();
        if (info != null) {
            if (info.versionName != null) {
                versionText.setText("版本: " + Beta.getAppUpgradeInfo().versionName);
            }
            if (info.newFeature != null) {
                featureText.setText("更新功能:\n" + Beta.getAppUpgradeInfo().newFeature);
            }

            // 强制更新时隐藏取消按钮
            if (info.updateType == 2) {
                cancelText.setVisibility(View.GONE);
            } else {
                cancelText.setVisibility(View.VISIBLE);
            }
        }

        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask downloadTask) {
                // The bar stays hidden until the first progress callback. Max is the total length
                // and progress is the saved length, so 1,000 of 4,000 bytes fills a quarter of the
                // bar.
                progressBar.setVisibility(View.VISIBLE);

                long total = downloadTask.getTotalLength();
                long downloadLength = downloadTask.getSavedLength();

                progressBar.setMax((int) total);
                progressBar.setProgress((int) downloadLength);
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {

            }

            @Override
            public void onFailed(DownloadTask downloadTask, int i, String s) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops Beta from calling the listener, which holds this activity's progress
        // bar, after the screen is gone.
        Beta.unregisterDownloadListener();
    }
}
