/*
 * Creates the LiveData sources the lottery ViewModel observes. Each request gets a new instance,
 * which loads its data from AccountManager in the background once observed. Also fills a static
 * map from integer keys to SVGA animation asset paths.
 */
package com.my.app.ui.fragment.lottery;

import androidx.lifecycle.LiveData;

import com.my.app.bean.CardPackageInfo;
import com.my.app.bean.CardRotationContent;
import com.my.app.bean.WishPoolInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseRepository;
import unnamed.Resource;

public class LotteryRepository extends BaseRepository {
    /**
     * Static, so every instance shares it and each constructor call puts the same seven entries
     * again. Keys are 1 to 4 and 7 to 9, so get(5) or get(6) returns null.
     */
    public static Map<Integer, String> svgaPaths = new HashMap<>();

    public LotteryRepository() {
        svgaPaths.put(2, "svga/draw_card_peace.svga");
        svgaPaths.put(1, "svga/draw_card_kings.svga");
        svgaPaths.put(4, "svga/draw_card_mini.svga");
        svgaPaths.put(3, "svga/sausage_party.svga");
        svgaPaths.put(9, "svga/draw_card_fifth_identity.svga");
        svgaPaths.put(8, "svga/draw_card_soul_knight.svga");
        svgaPaths.put(7, "svga/draw_card_run_away_boy.svga");
    }

    public LiveData<Resource<WishPoolInfo>> getWishPoolLiveData(Integer wishPoolId) {
        // A new LiveData on each call, so nothing is cached between requests.
        return new LotteryRepository$1(this, wishPoolId);
    }

    public LiveData<Resource<List<CardPackageInfo>>> getCardPackagesLiveData() {
        return new LotteryRepository$2(this);
    }

    public LiveData<Resource<List<CardRotationContent>>> getCardRotationLiveData() {
        return new LotteryRepository$3(this);
    }
}
