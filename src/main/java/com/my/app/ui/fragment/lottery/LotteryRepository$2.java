/*
 * LiveData for the card-package list that loads on demand. Each time it becomes active it
 * schedules LotteryRepository$2$1 in the background, so the list is fetched again whenever
 * observers return after all went inactive.
 */
package com.my.app.ui.fragment.lottery;

import androidx.lifecycle.LiveData;

import com.my.app.bean.CardPackageInfo;

import java.util.List;

import unnamed.ThreadHelper;
import unnamed.Resource;

class LotteryRepository$2 extends LiveData<Resource<List<CardPackageInfo>>> {
    public final LotteryRepository repository;

    public LotteryRepository$2(LotteryRepository lotteryRepository) {
        this.repository = lotteryRepository;
    }

    // Gives the loading runnable access to the protected postValue.
    public static void postResult(LotteryRepository$2 liveData, Object value) {
        // postValue delivers on the main thread; several posts made before it runs collapse into
        // the last one.
        liveData.postValue((Resource<List<CardPackageInfo>>) value);
    }

    @Override
    public void onActive() {
        ThreadHelper.getInstance().runInBackground(new LotteryRepository$2$1(this));
    }
}
