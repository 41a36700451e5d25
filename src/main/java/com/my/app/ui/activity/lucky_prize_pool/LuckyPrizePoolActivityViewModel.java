/*
 * Loads turntable info on request: each value posted to refreshTrigger makes turntableData switch
 * to a freshly fetched repository LiveData, dropping the previous one.
 */
package com.my.app.ui.activity.lucky_prize_pool;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.TurntableInfo;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class LuckyPrizePoolActivityViewModel extends BaseViewModel<LuckyPrizePoolRepository> {
    public MutableLiveData<Void> refreshTrigger = new MutableLiveData<>();
    /**
     * The mapping runs only while turntableData is observed, and a trigger posted earlier is
     * applied once an observer attaches.
     */
    public LiveData<Resource<TurntableInfo>> turntableData = Transformations.switchMap(refreshTrigger, this::loadTurntable);

    private LiveData<Resource<TurntableInfo>> loadTurntable(Void input) {
        return repository.fetchTurntableInfo();
    }

    @Override
    public LuckyPrizePoolRepository createRepository() {
        return new LuckyPrizePoolRepository();
    }
}
