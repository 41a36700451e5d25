/*
 * Background task for a card-package LiveData: fetches the package list from AccountManager and
 * posts the resulting Resource, error or data, into that LiveData.
 */
package com.my.app.ui.fragment.lottery;

import com.my.app.bean.CardPackageInfo;

import java.util.List;

import unnamed.Resource;
import unnamed.AccountManager;

class LotteryRepository$2$1 implements Runnable {
    public final LotteryRepository$2 liveData;

    public LotteryRepository$2$1(LotteryRepository$2 lotteryRepository$2) {
        this.liveData = lotteryRepository$2;
    }

    @Override
    public void run() {
        // A blocking call, run through ThreadHelper's background runner, so it stays off the main
        // thread.
        Resource<List<CardPackageInfo>> resource = AccountManager.getInstance().getCardPackages();
        LotteryRepository$2.postResult(liveData, resource);
    }
}
