/*
 * Loads card-holder data off the main thread and exposes it as LiveData wrapped in Resource. Each
 * method returns an anonymous LiveData whose onActive runs a blocking AccountManager call on the
 * ThreadHelper executor. The result is delivered with postValue, which lets the background thread
 * publish to observers. Because onActive fires whenever the LiveData gains its first active
 * observer, every return to the active state starts a new request rather than reusing the last
 * result. Errors travel inside Resource instead of being thrown.
 */
package com.my.app.ui.activity.card_holder;

import androidx.lifecycle.LiveData;

import com.my.app.R;
import com.my.app.bean.AppCardListResult;
import com.my.app.bean.CardType;
import com.my.app.bean.MineCardInfo;
import com.my.app.dto.AppCard;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ApiError;
import unnamed.BaseRepository;
import unnamed.Resource;
import unnamed.ThreadHelper;

    public class CardHolderRepository extends BaseRepository {

    /**
     * Fetches the card list for the given type. On error only the ApiError is posted; otherwise
     * the server list is copied into a fresh list, so a null list arrives as an empty list rather
     * than null.
     */
    public LiveData<Resource<List<AppCard>>> getCards(Integer type) {
        return new LiveData<Resource<List<AppCard>>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<AppCard> items = new ArrayList<>();
                        Resource<AppCardListResult> resource = AccountManager.getInstance().getCardList(type, 0);
                        ApiError error = resource.getError();
                        if (error != null) {
                            postValue(new Resource<List<AppCard>>(error));
                        } else {
                            AppCardListResult result = resource.getData();
                            if (result.list != null) {
                                items.addAll(result.list);
                            }
                            postValue(new Resource<List<AppCard>>(items));
                        }
                    }
                });
            }
        };
    }

    public LiveData<Resource<List<CardSummaryAdapter.Item>>> getCardSummary() {
        return new LiveData<Resource<List<CardSummaryAdapter.Item>>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Resource<MineCardInfo> resource = AccountManager.getInstance().getMineCardInfo();
                        ApiError error = resource.getError();
                        if (error != null) {
                            postValue(new Resource<List<CardSummaryAdapter.Item>>(error));
                        } else {
                            MineCardInfo result = resource.getData();
                            List<CardSummaryAdapter.Item> items = new ArrayList<>();
                            // Builds four summary rows in a fixed order: normal, precious, rare,
                            // super. Each row pairs an icon drawable and a label drawable with the
                            // matching count from MineCardInfo.
                            items.add(new CardSummaryAdapter.Item(R.mipmap.card_normal_icon, R.mipmap.card_normal_label, result.normalCardNum));
                            items.add(new CardSummaryAdapter.Item(R.mipmap.card_precious_icon, R.mipmap.card_precious_label, result.preciousCardNum));
                            items.add(new CardSummaryAdapter.Item(R.mipmap.card_rare_icon, R.mipmap.card_rare_label, result.rareCardNum));
                            items.add(new CardSummaryAdapter.Item(R.mipmap.card_super_icon, R.mipmap.card_super_label, result.superCardNum));
                            postValue(new Resource<List<CardSummaryAdapter.Item>>(items));
                        }
                    }
                });
            }
        };
    }

    public LiveData<Resource<List<CardType>>> getCardTypes() {
        return new LiveData<Resource<List<CardType>>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other two methods, the resource is posted exactly as
                        // returned, so an error or its data reaches the observer unchanged.
                        Resource<List<CardType>> resource = AccountManager.getInstance().getCardTypes();
                        postValue(resource);
                    }
                });
            }
        };
    }
}
