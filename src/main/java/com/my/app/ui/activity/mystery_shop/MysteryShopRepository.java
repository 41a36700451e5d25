/*
 * Builds the LiveData sources for the shop screen. loadItems parses the item list from a bundled
 * JSON file on a worker thread, and loadRefresh posts a fixed remaining/total/end-time record.
 * Both do their work in onActive, which LiveData calls whenever it goes from no active observers
 * to one. A screen that stops and starts again therefore reloads and emits again.
 */
package com.my.app.ui.activity.mystery_shop;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseRepository;
import unnamed.FileUtils;
import unnamed.Resource;
import unnamed.ThreadHelper;

public class MysteryShopRepository extends BaseRepository {

    /**
     * Each call returns a new LiveData; postValue is used because the value is produced on a
     * background thread.
     */
    public LiveData<Resource<List<Adapter.Item>>> loadItems() {
        return new LiveData<Resource<List<Adapter.Item>>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<Adapter.Item> items = new ArrayList<>();
                        try {
                            String jsonString = FileUtils.readFile("data/shenmishangdian.json");
                            JSONArray jsonArray = new JSONArray(jsonString);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getJSONObject, getInt and getString throw JSONException when a
                                // key is missing or cannot be converted, and that ends the loop.
                                JSONObject object = jsonArray.getJSONObject(i);
                                int id = object.getInt("id");
                                int buyType = object.getInt("buyType");
                                int parameter = object.getInt("parameter");
                                int watchVideoNum = object.getInt("watchVideoNum");
                                int cardQuality = object.getInt("cardQuality");
                                int isBuy = object.getInt("isBuy");
                                // The JSON key fkCardId fills cardId. No subtitle key is read, so
                                // subtitle stays null and the adapter hides that row.
                                int cardId = object.getInt("fkCardId");
                                String name = object.getString("name");
                                String icon = object.getString("icon");

                                Adapter.Item item = new Adapter.Item();
                                item.buyType = buyType;
                                item.id = id;
                                item.parameter = parameter;
                                item.watchVideoNum = watchVideoNum;
                                item.cardQuality = cardQuality;
                                item.isBuy = isBuy;
                                item.cardId = cardId;
                                item.name = name;
                                item.icon = icon;
                                items.add(item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Resource<List<Adapter.Item>> resource = new Resource<>(items);
                        postValue(resource);
                    }
                });
            }
        };
    }

    public LiveData<Resource<RefreshBean>> loadRefresh() {
        return new LiveData<Resource<RefreshBean>>() {
            @Override
            public void onActive() {
                // onActive runs on the main thread here; postValue still delivers the value later
                // through the main looper.
                RefreshBean refreshBean = new RefreshBean();
                try {
                    //固定数据
                    refreshBean.remaining = 1;
                    refreshBean.total = 5;
                    // Epoch milliseconds; the activity shows a running countdown only while this
                    // is later than the current time.
                    refreshBean.endTime = 1655456410000L;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Resource<RefreshBean> resource = new Resource<>(refreshBean);
                postValue(resource);
            }
        };
    }
}
