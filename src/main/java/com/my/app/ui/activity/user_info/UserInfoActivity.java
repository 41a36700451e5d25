/*
 * Shows the signed-in user's profile as a list and offers back, log-out and account-cancellation
 * actions. onCreate wires a RecyclerView to an Adapter over the shared items list, observes the
 * view model's userItems and then posts to refreshTrigger. That post starts the repository load,
 * and each result replaces the list contents. onClick routes taps from six views into three
 * actions. When the AdEventReporter is enabled, each action reports a button_click event naming
 * this page and the button.
 */
package com.my.app.ui.activity.user_info;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.ui.activity.ActivityManager;
import com.my.app.ui.base.BaseActivity;
import com.my.app.ui.dialog.ConfirmExitLoginDialog;
import com.wxfggzs.sdk.statusbar.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdEventReporter;
import unnamed.ActivityClickListener;
import unnamed.Resource;

/**
 * 我的信息详情页面
 * 实现功能：显示用户信息、退出登录和注销账号功能
 * 使用MVVM架构模式
 */
public class UserInfoActivity extends BaseActivity<UserInfoActivityViewModel> implements View.OnClickListener {

    public LinearLayout backContainer; // 返回容器
    public ImageView backButton; // 返回按钮
    public RecyclerView recyclerView; // 用户信息列表
    /**
     * Owned by this activity and handed to the adapter by reference. The observer refills it in
     * place rather than replacing it, so the adapter keeps seeing the same list object.
     */
    public List<Adapter.Item>items= new ArrayList<>();
    public Adapter adapter; // 适配器
    public TextView exitLoginText;          // 退出登录
    public TextView cancelAccountButton;   // 注销账号按钮
    public RelativeLayout exitLoginLayout; // 退出登录按钮
    public RelativeLayout cancelAccountLayout; // 注销账号布局

    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
    }

    /**
     * 创建UserInfoActivityViewModel实例
     * 负责创建和提供界面运行所需的数据
     *
     * @return UserInfoActivityViewModel实例
     */
    @Override
    public UserInfoActivityViewModel createViewModel() {
        return new ViewModelProvider(this).get(UserInfoActivityViewModel.class);
    }

    /**
     * 获取布局资源ID
     *
     * @return 布局资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    /**
     * 初始化视图组件
     * 负责初始化布局中的所有控件，并设置点击事件
     */
    @Override
    public void initViews() {
        backContainer = findViewById(R.id.back_layout);
        backButton = findViewById(R.id.back_icon);
        recyclerView = findViewById(R.id.user_info_list);
        exitLoginText = findViewById(R.id.exit_login_text);
        cancelAccountButton = findViewById(R.id.cancel_account_text);
        exitLoginLayout = findViewById(R.id.exit_login_layout);
        cancelAccountLayout = findViewById(R.id.cancel_account_layout);

        // Each clickable view gets its own ActivityClickListener built on this activity. onClick
        // below tells the sources apart by view id, so a text and its surrounding layout lead to
        // the same action.
        backContainer.setOnClickListener(new ActivityClickListener(this));
        backButton.setOnClickListener(new ActivityClickListener(this));
        exitLoginText.setOnClickListener(new ActivityClickListener(this));
        cancelAccountButton.setOnClickListener(new ActivityClickListener(this));
        exitLoginLayout.setOnClickListener(new ActivityClickListener(this));
        cancelAccountLayout.setOnClickListener(new ActivityClickListener(this));
    }

    /**
     * 初始化数据
     * 负责设置用户信息面板
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化列表
        adapter = new Adapter(this, items);
        // The list needs its layout manager and adapter before data arrives, and the adapter must
        // exist before the observer below calls notifyDataSetChanged.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // 监听列表加载
        viewModel.userItems.observe(this, new Observer<Resource<List<Adapter.Item>>>() {
            @Override
            public void onChanged(Resource<List<Adapter.Item> > resource) {
                // The data is used without a null check, so a Resource carrying no list would make
                // addAll throw. Clearing and refilling the same list, then notifying, rebinds
                // every row, which is four with the repository's current output.
                List<Adapter.Item> list=resource.getData();
                items.clear();
                items.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
        // 调用刷新列表
        viewModel.refreshTrigger.postValue(null);
    }

    /**
     * 处理点击事件
     * 根据不同的视图ID执行相应的操作
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both back views report the tap when reporting is on, then close the page.
        if (id == R.id.back_layout || id == R.id.back_icon) {  // 返回按钮、返回图标
            // 统计用户行为
            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> eventData = new HashMap<>();
                eventData.put("category", "button_click");
                eventData.put("page_name", UserInfoActivity.class.getCanonicalName());
                eventData.put("button_name", "返回");
                AdEventReporter.getInstance().report(eventData);
            }
            finish();
        } else if (id == R.id.exit_login_text || id == R.id.exit_login_layout) {  // 退出登录文本、退出登录按钮

            // 显示退出登录确认框
            Map<String, Object> source = new HashMap<>();
            // The dialog learns which page opened it from a source entry holding this class's
            // canonical name.
            source.put("source", getClass().getCanonicalName());
            ConfirmExitLoginDialog.showExitLoginDialog(this, source);

            // 上报事件
            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> eventData = new HashMap<>();
                eventData.put("category", "button_click");
                eventData.put("page_name", UserInfoActivity.class.getCanonicalName());
                eventData.put("button_name", "退出登录");
                AdEventReporter.getInstance().report(eventData);
            }
        } else if (id == R.id.cancel_account_text || id == R.id.cancel_account_layout) {  // 注销账号按钮、注销账号布局
            // Cancellation opens a separate page through ActivityManager with the key 注销. This
            // page is not finished here, so it stays beneath the new one.
            ActivityManager.openPage(this, "注销");

            // 上报事件
            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> eventData = new HashMap<>();
                eventData.put("category", "button_click");
                eventData.put("page_name", UserInfoActivity.class.getCanonicalName());
                eventData.put("button_name", "注销");
                AdEventReporter.getInstance().report(eventData);
            }
        }
    }
}
