/*
 * Each getter returns a new LiveData that does its work only when it gains an active observer.
 * onActive runs a task on the ThreadHelper executor, which fetches or builds the data and hands it
 * back with postValue, so observers receive it on the main thread. Because onActive runs again
 * whenever the LiveData goes from no active observers to one, a stopped and restarted screen
 * triggers another load on the same instance.
 */
package com.my.app.ui.fragment.activity;

import androidx.lifecycle.LiveData;

import com.my.app.R;
import com.my.app.bean.WishBallInfo;
import com.my.app.bean.WishBallWishCoinInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AppPreferences;
import unnamed.BaseRepository;
import unnamed.Resource;
import unnamed.ThreadHelper;

public class ActivityRepository extends BaseRepository {

    public LiveData<Resource<List<Adapter.Item>>> getItems() {

        return new LiveData<Resource<List<Adapter.Item>>>() {

            @Override
            public void onActive() {

                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        // A fixed list of two entries; the title is what the adapter passes to
                        // ActivityManager.open.
                        List<Adapter.Item> items = new ArrayList<>();
                        items.add(new Adapter.Item("幸运奖池", R.mipmap.ic_lucky_pool));
                        items.add(new Adapter.Item("神秘商店", R.mipmap.ic_mystery_shop));

                        postValue(new Resource<>(items));
                    }
                });
            }
        };
    }

    public LiveData<Resource<WishBallWishCoinInfo>> getWishCoinInfo() {
        return new LiveData<Resource<WishBallWishCoinInfo>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Resource<WishBallWishCoinInfo> resource = AccountManager.getInstance().getWishCoinInfo();
                        // Only a successful result is saved to AppPreferences; the resource is
                        // posted whether or not it carries an error, so the observer sees failures
                        // too.
                        if (resource.getError() == null) {
                            WishBallWishCoinInfo info = resource.getData();
                            AppPreferences.getInstance().setWishBallWishCoinInfo(info);
                        }
                        postValue(resource);
                    }
                });
            }
        };
    }

    public LiveData<Resource<WishBallInfo>> getWishBallInfo() {
        return new LiveData<Resource<WishBallInfo>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        postValue(AccountManager.getInstance().getWishBallInfo());
                    }
                });
            }
        };
    }

}
