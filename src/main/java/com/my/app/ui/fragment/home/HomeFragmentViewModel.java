/*
 * Exposes three request streams for the home screen: card types, rounds and exchange info. Each is
 * built the same way: a Void trigger feeds a switchMap that calls the repository and yields the
 * LiveData it returns. Posting any value, null included, to a trigger starts a new fetch, and
 * observers of the output then see the results of the newest request.
 */
package com.my.app.ui.fragment.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.CardType;
import com.my.app.bean.ExchangeInfo;
import com.my.app.bean.Round;

import java.util.List;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class HomeFragmentViewModel extends BaseViewModel<HomeRepository> {

    public MutableLiveData<Void> cardTypeTrigger = new MutableLiveData<>();

    public MutableLiveData<Void> roundTrigger = new MutableLiveData<>();


    public MutableLiveData<Void> exchangeTrigger = new MutableLiveData<>();


    @Override
    public HomeRepository createRepository() {
        return new HomeRepository();
    }

    public LiveData<Resource<List<CardType>>> cardTypes;

    public LiveData<Resource<List<Round>>> rounds;

    public LiveData<Resource<ExchangeInfo>> exchangeInfo;

    /**
     * switchMap calls the fetch only while its output has an active observer, and it stops
     * forwarding the previous repository LiveData when a new trigger value arrives, so an older
     * request's results no longer reach the fragment.
     */
    public HomeFragmentViewModel() {
        cardTypes = Transformations.switchMap(cardTypeTrigger, input -> {
            return fetchCardTypes(input);
        });
        rounds = Transformations.switchMap(roundTrigger, input -> {
            return fetchRounds(input);
        });

        exchangeInfo = Transformations.switchMap(exchangeTrigger, input -> {
            return fetchExchangeInfo(input);
        });
    }

    private LiveData fetchCardTypes(Void input) {
        return repository.getCardTypes();
    }

    private LiveData fetchRounds(Void domainId) {
        return repository.getRounds();
    }

    private LiveData fetchExchangeInfo(Void domainId) {
        return repository.getExchangeInfo();
    }


}
