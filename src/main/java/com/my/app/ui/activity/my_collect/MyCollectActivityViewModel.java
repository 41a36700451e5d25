/*
 * Turns values posted to refreshTrigger into card-list loads: each trigger value makes cardList
 * switch to a fresh LiveData from the repository, which createRepository supplies as a
 * MyCollectRepository.
 */
package com.my.app.ui.activity.my_collect;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.AppCardListResult;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class MyCollectActivityViewModel extends BaseViewModel<MyCollectRepository> {

    public MutableLiveData<Void> refreshTrigger;
    public LiveData<Resource<AppCardListResult>> cardList;

    public MyCollectActivityViewModel() {
        //1、只要refreshTrigger有值传递，就会执行loadCards
        //loadCards会返回新的LiveData
        refreshTrigger = new MutableLiveData<>();
        // switchMap stops forwarding the previous source when a new one is returned, so only the
        // latest load reaches cardList. It also watches the trigger only while cardList itself has
        // an active observer.
        cardList = Transformations.switchMap(refreshTrigger, this::loadCards);
    }

    /**
     * The Void argument carries nothing; it only marks that a refresh was requested.
     */
    private LiveData<Resource<AppCardListResult>> loadCards(Void unused) {
        return repository.fetchCards();
    }

    @Override
    public MyCollectRepository createRepository() {
        return new MyCollectRepository();
    }
}
