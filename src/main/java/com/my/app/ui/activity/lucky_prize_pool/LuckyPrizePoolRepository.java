package com.my.app.ui.activity.lucky_prize_pool;

import androidx.lifecycle.LiveData;

import com.my.app.bean.TurntableInfo;

import unnamed.AccountManager;
import unnamed.BaseRepository;
import unnamed.Resource;

public class LuckyPrizePoolRepository extends BaseRepository {
    /**
     * Returns a new LiveData on each call. It posts AccountManager's turntable info every time it
     * becomes active, not just once.
     */
    public LiveData<Resource<TurntableInfo>> fetchTurntableInfo() {
        return new LiveData<Resource<TurntableInfo>>() {
            @Override
            public void onActive() {
                postValue(AccountManager.getInstance().getTurntableInfo());
            }
        };
    }
}
