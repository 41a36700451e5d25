/*
 * Each value posted to trigger makes switchMap call fetchFriends, which swaps in a fresh
 * repository LiveData and drops the previous one. Every trigger therefore starts a new fetch, and
 * friendsLiveData forwards only the newest result.
 */
package com.my.app.ui.activity.my_good_friend;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.MyFriend;

import java.util.List;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class MyGoodFriendActivityViewModel extends BaseViewModel<MyGoodFriendRepository> {

    public MutableLiveData<Void> trigger;
    public LiveData<Resource<List<MyFriend>>> friendsLiveData;


    public MyGoodFriendActivityViewModel() {
        trigger = new MutableLiveData<>();
        friendsLiveData = Transformations.switchMap(trigger, this::fetchFriends);
    }





    private LiveData fetchFriends(Void v) {
        return this.repository.getFriendsLiveData();
    }

    @Override
    public MyGoodFriendRepository createRepository() {
        return new MyGoodFriendRepository();
    }

}
