/*
 * Background task for a wish-pool LiveData: fetches the pool given by its wishPoolId from
 * AccountManager and posts the resulting Resource, whether error or data, into that LiveData.
 */
package com.my.app.ui.fragment.lottery;

import com.my.app.bean.WishPoolInfo;

import unnamed.Resource;
import unnamed.AccountManager;

class LotteryRepository$1$1 implements Runnable {
    public final LotteryRepository$1 liveData;

    public LotteryRepository$1$1(LotteryRepository$1 liveData) {
        this.liveData = liveData;
    }

    @Override
    public void run() {
        // A blocking call, run through ThreadHelper's background runner, so it stays off the main
        // thread.
        Resource<WishPoolInfo> resource = AccountManager.getInstance().getWishPool(liveData.wishPoolId);
        LotteryRepository$1.postResult(liveData, resource);
    }
}
