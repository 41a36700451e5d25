/*
 * Keeps three refresh triggers, each mapped through switchMap to a repository load. Posting any
 * value (MyFragment posts null) starts a new load, and the exposed LiveData switches to that
 * load's result. MyFragment observes the three results and posts the triggers.
 */
package com.my.app.ui.fragment.my;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.DayTask;
import com.my.app.bean.UserInfo;

import java.util.List;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class MyFragmentViewModel extends BaseViewModel<MyRepository> {

    public LiveData<Resource<List<FunAdapter.Item>>> funLiveData;
    /**
     * Void triggers carry no data; only the act of setting a value matters.
     */
    public MutableLiveData<Void> refreshFunTrigger = new MutableLiveData<>();

    public LiveData<Resource<List<DayTask>>> taskLiveData;
    public MutableLiveData<Void> refreshTaskTrigger = new MutableLiveData<>();

    public LiveData<Resource<UserInfo>> userLiveData;
    public MutableLiveData<Void> refreshUserTrigger = new MutableLiveData<>();


    @Override
    public MyRepository createRepository() {
        return new MyRepository();
    }

    /**
     * switchMap drops the previous source when its trigger fires again, so only the latest load's
     * result reaches observers.
     */
    public MyFragmentViewModel() {
        funLiveData = Transformations.switchMap(refreshFunTrigger, input -> loadFun(input));
        taskLiveData = Transformations.switchMap(refreshTaskTrigger, input -> loadTasks(input));
        userLiveData = Transformations.switchMap(refreshUserTrigger, input -> loadUser(input));
    }

    /**
     * The Void input is ignored; each call simply returns what repository.loadFunItems() gives.
     */
    private LiveData<Resource<List<FunAdapter.Item>>> loadFun(Void input) {
        return repository.loadFunItems();
    }

    private LiveData<Resource<List<DayTask>>> loadTasks(Void input) {
        return repository.loadDayTasks();
    }

    private LiveData<Resource<UserInfo>> loadUser(Void input) {
        return repository.loadUserInfo();
    }
}
