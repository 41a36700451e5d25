/*
 * Holds the user-info list for UserInfoActivity as LiveData that reloads on demand. Each value set
 * on refreshTrigger makes switchMap call loadItems, which asks the repository for a fresh
 * LiveData. userItems then follows only the newest of these.
 */
package com.my.app.ui.activity.user_info;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.util.List;

import unnamed.BaseViewModel;
import unnamed.Resource;

/**
 * 用户信息视图模型
 * 负责管理用户信息相关的数据和业务逻辑
 */
public class UserInfoActivityViewModel extends BaseViewModel<UserInfoRepository> {

    /**
     * 刷新触发器
     */
    public MutableLiveData<Void> refreshTrigger;

    /**
     * 用户项列表
     */
    public LiveData<Resource<List<Adapter.Item>>> userItems;

    public UserInfoActivityViewModel() {
        super();
        refreshTrigger = new MutableLiveData<>();
        userItems = Transformations.switchMap(refreshTrigger, v -> this.loadItems(v));
    }

    /**
     * 加载条目资源
     *
     * @param v 触发值
     * @return 加载结果
     */
    private LiveData loadItems(Void v) {
        // Returns the repository's LiveData unchanged; the trigger value is not used.
        return repository.loadUserInfo();
    }

    /**
     * 创建数据仓库实例
     *
     * @return 用户信息数据仓库实例
     */
    @Override
    public UserInfoRepository createRepository() {
        return new UserInfoRepository();
    }
}
