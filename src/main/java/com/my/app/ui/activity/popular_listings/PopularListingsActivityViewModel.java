/*
 * Exposes the popular listings as LiveData driven by a trigger. Each value posted to loadTrigger
 * makes switchMap call fetchListings, which asks the repository for a fresh LiveData.
 * listingsLiveData then switches to that source and drops the previous one.
 */
package com.my.app.ui.activity.popular_listings;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.SinglePage;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class PopularListingsActivityViewModel extends BaseViewModel<PopularListingsRepository> {

    public MutableLiveData<Void> loadTrigger = new MutableLiveData<>();

    public LiveData<Resource<SinglePage>> listingsLiveData = Transformations.switchMap(loadTrigger, new Function<Void, LiveData<Resource<SinglePage>>>() {
        @Override
        public LiveData<Resource<SinglePage>> apply(Void input) {
            return fetchListings(input);
        }
    });

    private LiveData<Resource<SinglePage>> fetchListings(Void input) {
        return repository.getPopularListings();
    }

    /**
     * Supplies the repository that the base class is typed on, a new PopularListingsRepository.
     */
    @Override
    public PopularListingsRepository createRepository() {
        return new PopularListingsRepository();
    }
}
