/*
 * Background task for a card-rotation LiveData: fetches the rotation list from AccountManager and
 * posts the resulting Resource, error or data, into that LiveData.
 */
package com.my.app.ui.fragment.lottery;

import com.my.app.bean.CardRotationContent;

import java.util.List;

import unnamed.Resource;
import unnamed.AccountManager;

class LotteryRepository$3$1 implements Runnable {
    public final LotteryRepository$3 liveData;

    public LotteryRepository$3$1(LotteryRepository$3 lotteryRepository$3) {
        this.liveData = lotteryRepository$3;
    }

    @Override
    public void run() {
        // A blocking call, run through ThreadHelper's background runner, so it stays off the main
        // thread.
        Resource<List<CardRotationContent>> resource = AccountManager.getInstance().getCardRotation();
        LotteryRepository$3.postResult(liveData, resource);
    }
}
