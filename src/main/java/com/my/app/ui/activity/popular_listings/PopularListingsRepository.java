/*
 * Serves the popular-listings data as a LiveData. Whenever the LiveData gains an active observer,
 * it asks AccountManager for the listings on a ThreadHelper worker thread and posts the resulting
 * Resource.
 */
package com.my.app.ui.activity.popular_listings;

import androidx.lifecycle.LiveData;

import com.my.app.bean.SinglePage;

import unnamed.AccountManager;
import unnamed.BaseRepository;
import unnamed.Resource;
import unnamed.ThreadHelper;

/**
 * @description:热门榜仓库类
 **/
public class PopularListingsRepository extends BaseRepository {

    public LiveData<Resource<SinglePage>> getPopularListings(){

        return new LiveData<Resource<SinglePage>>(){
            @Override
            public void onActive() {
                // onActive runs each time the active observer count goes from zero to one, so the
                // listings are fetched again after every such return, not just once.
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Resource<SinglePage> resource= AccountManager.getInstance().getPopularListings();
                        postValue(resource);
                    }
                });
            }
        };
    }
}
