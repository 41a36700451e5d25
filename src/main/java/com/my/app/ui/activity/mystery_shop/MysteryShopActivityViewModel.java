/*
 * Turns two trigger fields into data streams. Posting any value to itemsTrigger or refreshTrigger
 * makes switchMap call the repository again and switch itemsData or refreshData over to the
 * LiveData it returns. The activity observes only the two data fields and only writes to the
 * triggers.
 */
package com.my.app.ui.activity.mystery_shop;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.util.List;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class MysteryShopActivityViewModel extends BaseViewModel<MysteryShopRepository> {

    public MutableLiveData<Void> itemsTrigger = new MutableLiveData<>();

    public MutableLiveData<Void> refreshTrigger = new MutableLiveData<>();

    public LiveData<Resource<List<Adapter.Item>>> itemsData;

    public LiveData<Resource<RefreshBean>> refreshData;

    public MysteryShopActivityViewModel() {
        // switchMap follows only the most recently returned LiveData, so results from an earlier
        // trigger's source stop reaching observers.
        itemsData = Transformations.switchMap(itemsTrigger, input -> loadItems(input));
        refreshData = Transformations.switchMap(refreshTrigger, input -> loadRefresh(input));
    }

    private LiveData loadRefresh(Void input) {
        return repository.loadRefresh();
    }

    private LiveData loadItems(Void input) {
        return repository.loadItems();
    }

    @Override
    public MysteryShopRepository createRepository() {
        return new MysteryShopRepository();
    }
}
