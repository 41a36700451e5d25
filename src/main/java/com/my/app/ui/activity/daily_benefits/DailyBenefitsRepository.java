/*
 * Loads welfare info from AccountManager on a ThreadHelper thread and hands the Resource out
 * through a LiveData built per call.
 */
package com.my.app.ui.activity.daily_benefits;

import androidx.lifecycle.LiveData;

import com.my.app.bean.WelfareInfo;

import unnamed.AccountManager;
import unnamed.BaseRepository;
import unnamed.Resource;
import unnamed.ThreadHelper;

public class DailyBenefitsRepository extends BaseRepository {

    public LiveData<Resource<WelfareInfo>> fetchWelfare() {
        return new LiveData<Resource<WelfareInfo>>() {
            @Override
            public void onActive() {
                // onActive runs each time this LiveData goes from no active observers to at least
                // one. Each such change starts a new background fetch.
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Resource<WelfareInfo> welfareInfoResource = AccountManager.getInstance().getWelfareInfo();
                        // This uses postValue rather than setValue because it runs on a
                        // ThreadHelper thread, not the main thread.
                        postValue(welfareInfoResource);
                    }
                });
            }
        };
    }

}
