/*
 * Exposes three streams to the fragment, each a switchMap over a Void trigger. Every value posted
 * to a trigger calls the matching loader, and the stream switches to the new repository LiveData,
 * dropping the previous one.
 */
package com.my.app.ui.fragment.activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.WishBallInfo;
import com.my.app.bean.WishBallWishCoinInfo;

import java.util.List;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class ActivityFragmentViewModel extends BaseViewModel<ActivityRepository> {

    /**
     * Only the fact of a post matters; the value is null and the loaders ignore it.
     */
    public MutableLiveData<Void> loadItemsTrigger = new MutableLiveData<>();

    public MutableLiveData<Void> wishBallTrigger = new MutableLiveData<>();

    public MutableLiveData<Void> wishCoinTrigger = new MutableLiveData<>();

    public LiveData<Resource<List<Adapter.Item>>> items = Transformations.switchMap(loadItemsTrigger, v -> loadItems(v));

    public LiveData<Resource<WishBallInfo>> wishBallInfo =
            Transformations.switchMap(wishBallTrigger, v -> loadWishBallInfo(v));

    public LiveData<Resource<WishBallWishCoinInfo>> wishCoinInfo =
            Transformations.switchMap(wishCoinTrigger, v -> loadWishCoinInfo(v));

    @Override
    public ActivityRepository createRepository() {
        return new ActivityRepository();
    }

    /**
     * Raw return type; the repository's LiveData is passed through unchanged.
     */
    private LiveData loadItems(Void v) {
        return repository.getItems();
    }

    private LiveData loadWishBallInfo(Void v) {
        return repository.getWishBallInfo();
    }

    private LiveData loadWishCoinInfo(Void v) {
        return repository.getWishCoinInfo();
    }

}
