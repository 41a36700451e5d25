/*
 * Turns each emission of trigger into a fresh box-item load. switchMap calls loadItems, which asks
 * the repository for a new LiveData and drops the previous one, so items follows the latest
 * request.
 */
package com.my.app.ui.activity.cartridge;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.util.List;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class CartridgeActivityViewModel extends BaseViewModel<CartridgeRepository> {
    public MutableLiveData<Void> trigger;
    public LiveData<Resource<List<Adapter.Item>>> items;

    public CartridgeActivityViewModel() {
        trigger = new MutableLiveData<Void>();
        items = Transformations.switchMap(trigger, v -> loadItems(v));
    }

    @Override
    public CartridgeRepository createRepository() {
        return new CartridgeRepository();
    }

    private LiveData loadItems(Void v) {
        return repository.getBoxItems();
    }
}
