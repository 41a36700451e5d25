/*
 * Runs an invite screen with back, share and friends controls. initViews finds four views by ID
 * and gives each a new ActivityClickListener built from this activity, and onClick then branches
 * on the clicked view's ID. Each branch acts first: it closes the screen, shows the share dialog,
 * or opens the friends page through ActivityManager. Then, only when AdEventReporter is enabled,
 * it reports a button_click event carrying this class's canonical name and the button's label.
 */
package com.my.app.ui.activity.invite;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.my.app.R;
import com.my.app.ui.activity.ActivityManager;
import com.my.app.ui.base.BaseActivity;
import com.my.app.ui.dialog.ShareDialog;
import com.wxfggzs.sdk.statusbar.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;

public class InviteActivity extends BaseActivity<InviteActivityViewModel> implements View.OnClickListener {
    public LinearLayout backLayout;
    public ImageView backIcon;
    public TextView shareTextView;
    public TextView inviteTextView;

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.〇00oOOo;
    }

    @Override
    public InviteActivityViewModel createViewModel() {
        return new ViewModelProvider(this).get(InviteActivityViewModel.class);
    }

    @Override
    public void onClick(View v) {
        // Two IDs share the back action, so tapping either the back layout or its icon closes the
        // screen and reports the same 返回 label.
        if (v.getId() == R.id.OO〇 || v.getId() == R.id.o〇8oo〇O8) {
            // finish() only asks the activity to close, so the reporting below still runs in this
            // same call.
            finish();
            if (AdEventReporter.getInstance().isEnabled()){
                Map<String, Object> params = new HashMap<>();
                params.put("category", "button_click");
                params.put("page_name", InviteActivity.class.getCanonicalName());
                params.put("button_name", "返回");
                AdEventReporter.getInstance().report(params);
            }
        } else if (v.getId() == R.id.o000) {
            ShareDialog.show(InviteActivity.this, new HashMap<>());
            if (AdEventReporter.getInstance().isEnabled()){
                Map<String, Object> params = new HashMap<>();
                params.put("category", "button_click");
                params.put("page_name", InviteActivity.class.getCanonicalName());
                params.put("button_name", "分享");
                AdEventReporter.getInstance().report(params);
            }
        } else if (v.getId() == R.id.OOo0o) {
            // The friends page is picked by passing the string 我的好友, which is also the label
            // reported below.
            ActivityManager.openPage(InviteActivity.this, "我的好友");
            if (AdEventReporter.getInstance().isEnabled()){
                Map<String, Object> params = new HashMap<>();
                params.put("category", "button_click");
                params.put("page_name", InviteActivity.class.getCanonicalName());
                params.put("button_name", "我的好友");
                AdEventReporter.getInstance().report(params);
            }
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        // 根据 ID 获取控件引用
        backLayout = findViewById(R.id.OO〇);
        backIcon = findViewById(R.id.o〇8oo〇O8);
        shareTextView = findViewById(R.id.o000);
        // These four IDs are the same ones onClick compares against, so changing one here means
        // changing it there too.
        inviteTextView = findViewById(R.id.OOo0o);

        // 设置点击事件监听器
        backLayout.setOnClickListener(new ActivityClickListener(InviteActivity.this));
        backIcon.setOnClickListener(new ActivityClickListener(InviteActivity.this));
        shareTextView.setOnClickListener(new ActivityClickListener(InviteActivity.this));
        inviteTextView.setOnClickListener(new ActivityClickListener(InviteActivity.this));
    }
}
