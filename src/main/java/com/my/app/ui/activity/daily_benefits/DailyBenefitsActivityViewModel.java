/*
 * Exposes welfare data as LiveData, and loads it from the repository again each time trigger is
 * given a value.
 */
package com.my.app.ui.activity.daily_benefits;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.WelfareInfo;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class DailyBenefitsActivityViewModel extends BaseViewModel<DailyBenefitsRepository> {
    public MutableLiveData<Void> trigger;
    public LiveData<Resource<WelfareInfo>> welfareLiveData;

    public DailyBenefitsActivityViewModel() {
        trigger = new MutableLiveData<>();
        // switchMap calls loadWelfare for each trigger value and follows only the newest source,
        // dropping the previous one. Before trigger's first value, welfareLiveData emits nothing.
        welfareLiveData = Transformations.switchMap(trigger, this::loadWelfare);
    }

    private LiveData loadWelfare(Void unused) {
        return repository.fetchWelfare();
    }


    @Override
    public DailyBenefitsRepository createRepository() {
        return new DailyBenefitsRepository();
    }

}
