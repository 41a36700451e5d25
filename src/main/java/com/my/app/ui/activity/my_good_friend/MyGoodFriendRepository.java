/*
 * Turns the blocking friend-list fetch into LiveData. Each call returns a new LiveData that loads
 * the list on a background thread and posts the result.
 */
package com.my.app.ui.activity.my_good_friend;

import androidx.lifecycle.LiveData;

import com.my.app.bean.MyFriend;

import java.util.List;

import unnamed.AccountManager;
import unnamed.BaseRepository;
import unnamed.Resource;

public class MyGoodFriendRepository extends BaseRepository {


    public MyGoodFriendRepository() {
    }


    public LiveData<Resource<List<MyFriend>>> getFriendsLiveData() {
        return new LiveData<Resource<List<MyFriend>>>() {
            @Override
            public void onActive() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Resource<List<MyFriend>> resource = AccountManager.getInstance().getFriends();
                        postValue(resource);
                    }

                }).start();

            }
        };
    }

}
