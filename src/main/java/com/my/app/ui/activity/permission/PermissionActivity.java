/*
 * Walks the user through three runtime permission requests in a fixed order: storage, then
 * location, then phone state. Each step rewrites the same two text views and asks
 * PermissionRequester for its group. The granted and denied callbacks both move on to the next
 * step, so a refusal never stops the chain. The last step stores the permission flag as true
 * whatever the outcome, then closes the activity.
 */
package com.my.app.ui.activity.permission;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.app.R;

import java.util.List;

import unnamed.PermissionCallback;
import unnamed.AppPreferences;
import unnamed.PermissionDenialHandler;
import unnamed.PermissionRequester;

public class PermissionActivity extends Activity {

    public TextView titleView;
    public TextView descriptionView;

    /**
     * Passing 0 for both animations removes the transition, so the screen closes without an
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.O〇o8ooOo〇);
        titleView = findViewById(R.id.O〇80808);
        descriptionView = findViewById(R.id.〇8o00〇);

        // This is the text shown while the storage request is pending; the later steps overwrite
        // these same two views.
        titleView.setText("存储权限使用说明");
        descriptionView.setText("用于存储缓冲用户和应用数据，节省流量");

        // 依次申请存储、位置、设备信息权限，无论结果如何都进入下一步
        PermissionRequester.with(this)
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        openLocationPermissionPage(PermissionActivity.this);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        openLocationPermissionPage(PermissionActivity.this);
                    }
                });
    }

    /**
     * Static forwarders that let the anonymous callbacks reach the next step on this instance.
     */
    public static void openLocationPermissionPage(PermissionActivity permissionActivity) {
        permissionActivity.showLocationPermission();
    }

    public static void openDevicePermissionPage(PermissionActivity permissionActivity) {
        permissionActivity.showDevicePermission();
    }

    /**
     * Second step, reached from either storage callback: it swaps the explanation and asks for
     * both location permissions in one request.
     */
    public final void showLocationPermission() {
        titleView.setText("位置权限使用说明");
        descriptionView.setText("推荐附近内容");
        PermissionRequester.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        openDevicePermissionPage(PermissionActivity.this);
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        openDevicePermissionPage(PermissionActivity.this);
                    }
                });
    }

    /**
     * Final step. Both callbacks set the flag to true and call finish, so the activity ends here
     * once the phone-state request resolves. The denied path first passes the refused list and the
     * never flag to PermissionDenialHandler.
     */
    public final void showDevicePermission() {
        titleView.setText("设备信息权限使用说明");
        descriptionView.setText("用户识别设备，进行信息推送和安全保障功能");
        PermissionRequester.with(this)
                .permission("android.permission.READ_PHONE_STATE")
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        AppPreferences.getInstance().setPermission(true);
                        finish();
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        PermissionDenialHandler.handleDenied(this, permissions, never);
                        AppPreferences.getInstance().setPermission(true);
                        finish();
                    }
                });
    }
}
