package com.my.app.ui.activity.lucky_prize_pool;

import androidx.lifecycle.LiveData;

import com.my.app.bean.TurntableInfo;

import unnamed.AccountManager;
import unnamed.BaseRepository;
import unnamed.Resource;
import unnamed.ThreadHelper;

public class LuckyPrizePoolRepository extends BaseRepository {
    /**
     * Returns a new LiveData on each call. It posts AccountManager's turntable info, fetched on a
     * worker thread, every time it becomes active, not just once.
     */
    public LiveData<Resource<TurntableInfo>> fetchTurntableInfo() {
        return new LiveData<Resource<TurntableInfo>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        postValue(AccountManager.getInstance().getTurntableInfo());
                    }
                });
            }
        };
    }
}
