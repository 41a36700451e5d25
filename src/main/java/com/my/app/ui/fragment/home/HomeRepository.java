/*
 * Wraps three AccountManager calls (card types, rounds and exchange info) in LiveData objects that
 * fetch on demand. The fetch starts in onActive, runs on a ThreadHelper worker and reaches
 * observers through postValue, which may be called off the main thread. Nothing is cached: each
 * getter call makes a new LiveData, and each one fetches again every time it gains an active
 * observer.
 */
package com.my.app.ui.fragment.home;

import androidx.lifecycle.LiveData;

import com.my.app.bean.CardType;
import com.my.app.bean.ExchangeInfo;
import com.my.app.bean.Round;

import java.util.List;

import unnamed.AccountManager;
import unnamed.BaseRepository;
import unnamed.Resource;
import unnamed.ThreadHelper;

/**
 * Each getter returns a new LiveData that loads on a ThreadHelper worker when it becomes active
 * and posts the server's Resource as it is, error or data.
 */
public class HomeRepository extends BaseRepository {

    public LiveData<Resource<List<CardType>>> getCardTypes() {
        return new LiveData<Resource<List<CardType>>>() {
            @Override
            public void onActive() {
                // onActive runs whenever the LiveData goes from no active observers to one, so the
                // request repeats, e.g. each time an observing screen comes back to the
                // foreground.
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        postValue(AccountManager.getInstance().getCardTypes());
                    }
                });
            }
        };
    }

    public LiveData<Resource<List<Round>>> getRounds() {
        return new LiveData<Resource<List<Round>>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        postValue(AccountManager.getInstance().getRoundList());
                    }
                });
            }
        };
    }

    public LiveData<Resource<ExchangeInfo>> getExchangeInfo() {
        return new LiveData<Resource<ExchangeInfo>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        postValue(AccountManager.getInstance().getExchangeInfo());
                    }
                });
            }
        };
    }
}
