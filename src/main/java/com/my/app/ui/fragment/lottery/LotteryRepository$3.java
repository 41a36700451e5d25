/*
 * LiveData for the card-rotation list that loads on demand. Each time it becomes active it
 * schedules LotteryRepository$3$1 in the background, so the list is fetched again whenever
 * observers return after all went inactive.
 */
package com.my.app.ui.fragment.lottery;

import androidx.lifecycle.LiveData;

import com.my.app.bean.CardRotationContent;

import java.util.List;

import unnamed.ThreadHelper;
import unnamed.Resource;

class LotteryRepository$3 extends LiveData<Resource<List<CardRotationContent>>> {
    public final LotteryRepository repository;

    public LotteryRepository$3(LotteryRepository lotteryRepository) {
        this.repository = lotteryRepository;
    }

    // Gives the loading runnable access to the protected postValue.
    public static void postResult(LotteryRepository$3 liveData, Object value) {
        // postValue delivers on the main thread; several posts made before it runs collapse into
        // the last one.
        liveData.postValue((Resource<List<CardRotationContent>>) value);
    }

    @Override
    public void onActive() {
        ThreadHelper.getInstance().runInBackground(new LotteryRepository$3$1(this));
    }
}
