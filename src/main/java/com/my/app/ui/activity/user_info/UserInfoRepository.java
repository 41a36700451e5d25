/*
 * Builds the profile rows from the user info stored in AppPreferences. loadUserInfo returns a
 * LiveData that works lazily: each time it gains an active observer, it reads the stored user on a
 * ThreadHelper thread. It turns that user into four title/value items and posts them back wrapped
 * in a Resource.
 */
package com.my.app.ui.activity.user_info;

import androidx.lifecycle.LiveData;

import com.my.app.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.BaseRepository;
import unnamed.Resource;
import unnamed.ThreadHelper;

/**
 * 用户信息数据仓库
 * 负责处理用户信息相关的数据操作
 */
public class UserInfoRepository extends BaseRepository {

    /**
     * 加载用户信息
     *
     * @return 包含用户信息项的LiveData
     */
    public LiveData<Resource<List<Adapter.Item>>> loadUserInfo() {
        return new LiveData<Resource<List<Adapter.Item>>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        UserInfo userInfo = AppPreferences.getInstance().getUserInfo();
                        // Row order is fixed: avatar, nickname, ID, WeChat. The 头像 title must
                        // match the adapter's check for the avatar row to show an image. The
                        // WeChat row reads 已绑定 only when the flag equals 1, so 0 or 2 gives 未绑定.
                        List<Adapter.Item> items = new ArrayList<>();
                        // 头像
                        items.add(new Adapter.Item("头像", userInfo.headAvatar));
                        // 昵称
                        items.add(new Adapter.Item("昵称", userInfo.nickname));
                        // ID
                        items.add(new Adapter.Item("ID", userInfo.accountCode));
                        // 微信绑定状态
                        items.add(new Adapter.Item("微信", userInfo.isBindingWechatAccount.intValue() == 1 ? "已绑定" : "未绑定"));

                        Resource<List<Adapter.Item>> res = new Resource<>(items);
                        // postValue is needed because this runs on the worker thread; it hands the
                        // result to the main thread for observers.
                        postValue(res);
                    }
                });
            }
        };
    }
}
