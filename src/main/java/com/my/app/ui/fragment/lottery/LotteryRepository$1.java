/*
 * LiveData for one wish pool that loads on demand. On each move to active it schedules
 * LotteryRepository$1$1 in the background, and the result comes back through postResult. onActive
 * fires again whenever observers return after all went inactive, so the pool is fetched again
 * then.
 */
package com.my.app.ui.fragment.lottery;

import androidx.lifecycle.LiveData;

import com.my.app.bean.WishPoolInfo;

import unnamed.ThreadHelper;
import unnamed.Resource;

class LotteryRepository$1 extends LiveData<Resource<WishPoolInfo>> {
    public final LotteryRepository repository;
    /**
     * Fixed for this instance; a different pool id needs a new LiveData from the repository.
     */
    public final Integer wishPoolId;

    public LotteryRepository$1(LotteryRepository lotteryRepository, Integer num) {
        this.repository = lotteryRepository;
        this.wishPoolId = num;
    }

    // Gives the loading runnable access to the protected postValue.
    public static void postResult(LotteryRepository$1 liveData, Object value) {
        // postValue hands the value to the main thread; if several posts arrive before it runs,
        // only the last is delivered.
        liveData.postValue((Resource<WishPoolInfo>) value);
    }

    @Override
    public void onActive() {
        ThreadHelper.getInstance().runInBackground(new LotteryRepository$1$1(this));
    }
}
