/*
 * Fetches the box cards on the ThreadHelper executor each time the returned LiveData becomes
 * active, and posts them as adapter items. When the call fails, it posts the ApiError alone.
 */
package com.my.app.ui.activity.cartridge;

import androidx.lifecycle.LiveData;

import com.my.app.bean.BoxCard;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ApiError;
import unnamed.BaseRepository;
import unnamed.Resource;
import unnamed.ThreadHelper;

public class CartridgeRepository extends BaseRepository {

    public LiveData<Resource<List<Adapter.Item>>> getBoxItems() {
        return new LiveData<Resource<List<Adapter.Item>>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<Adapter.Item> items = new ArrayList<Adapter.Item>();
                        Resource<List<BoxCard>> resource = AccountManager.getInstance().getBoxCards();
                        ApiError error = resource.getError();
                        if (error != null) {
                            postValue(new Resource<List<Adapter.Item>>(error));
                        } else  {
                            List<BoxCard> cards = resource.getData();
                            for (int i = 0; i < cards.size(); i++) {
                                BoxCard card = cards.get(i);
                                // Copies each card field by field in list order; the server's
                                // ifUnlock becomes the item's unlocked flag, which the adapter
                                // compares with 1. An empty card list posts an empty item list.
                                items.add(new Adapter.Item(card.id, card.gold, card.loginDay, card.icon, card.name, card.ifUnlock, card.style));
                            }
                            postValue(new Resource<List<Adapter.Item>>(items));
                        }
                    }
                });
            }
        };
    }
}
