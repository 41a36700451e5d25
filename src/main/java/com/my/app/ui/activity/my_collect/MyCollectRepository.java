/*
 * Loads the collected cards from AccountManager on a ThreadHelper background task and publishes
 * the result, errors included, through a LiveData built per fetch.
 */
package com.my.app.ui.activity.my_collect;

import androidx.lifecycle.LiveData;

import com.my.app.bean.AppCardListResult;

import unnamed.AccountManager;
import unnamed.BaseRepository;
import unnamed.Resource;
import unnamed.ThreadHelper;

public class MyCollectRepository extends BaseRepository {
    public LiveData<Resource<AppCardListResult>> fetchCards() {
        return new LiveData<Resource<AppCardListResult>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Resource<AppCardListResult> cards = AccountManager.getInstance().getCollectedCards();
                        // postValue is used because this runs on the executor thread, not the main
                        // thread.
                        postValue(cards);
                    }
                });
            }
        };
    }
}
