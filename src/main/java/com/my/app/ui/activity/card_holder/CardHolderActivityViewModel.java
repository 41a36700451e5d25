/*
 * Exposes three LiveData results, summary items, cards and card types, each driven by its own
 * trigger LiveData through switchMap. Posting to a trigger starts a new repository load, and the
 * output follows only the newest load. Only the card trigger carries data: a card type id that
 * goes to the repository.
 */
package com.my.app.ui.activity.card_holder;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.CardType;
import com.my.app.dto.AppCard;

import java.util.List;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class CardHolderActivityViewModel extends BaseViewModel<CardHolderRepository> {

    /**
     * Calls to postValue made before the main thread runs are merged, so only the last posted
     * value reaches switchMap.
     */
    public MutableLiveData<Void> itemsTrigger = new MutableLiveData<>();
    public MutableLiveData<Integer> cardsTrigger = new MutableLiveData<>();
    public MutableLiveData<Void> cardTypesTrigger = new MutableLiveData<>();

    public LiveData<Resource<List<CardSummaryAdapter.Item>>> items;
    public LiveData<Resource<List<AppCard>>> cards;
    public LiveData<Resource<List<CardType>>> cardTypes;

    @Override
    public CardHolderRepository createRepository() {
        return new CardHolderRepository();
    }

    public CardHolderActivityViewModel() {
        // switchMap calls the loader only while the result has an active observer, and drops the
        // previous source LiveData each time the trigger emits.
        items = Transformations.<Void, Resource<List<CardSummaryAdapter.Item>>>switchMap(itemsTrigger, new Function<Void, LiveData<Resource<List<CardSummaryAdapter.Item>>>>() {
            @Override
            public LiveData<Resource<List<CardSummaryAdapter.Item>>> apply(Void input) {
                return loadItems(input);
            }
        });
        cards = Transformations.<Integer, Resource<List<AppCard>>>switchMap(cardsTrigger, new Function<Integer, LiveData<Resource<List<AppCard>>>>() {
            @Override
            public LiveData<Resource<List<AppCard>>> apply(Integer input) {
                return loadCards(input);
            }
        });
        cardTypes = Transformations.<Void, Resource<List<CardType>>>switchMap(cardTypesTrigger, new Function<Void, LiveData<Resource<List<CardType>>>>() {
            @Override
            public LiveData<Resource<List<CardType>>> apply(Void input) {
                return loadCardTypes(input);
            }
        });
    }

    private LiveData<Resource<List<CardSummaryAdapter.Item>>> loadItems(Void input) {
        return repository.getCardSummary();
    }

    /**
     * The type id, which may be null, goes to the repository unchanged.
     */
    private LiveData<Resource<List<AppCard>>> loadCards(Integer input) {
        return repository.getCards(input);
    }

    private LiveData<Resource<List<CardType>>> loadCardTypes(Void input) {
        return repository.getCardTypes();
    }
}
