/*
 * Supplies the prize-information data as LiveData objects, each doing its work in onActive.
 * loadSourceItems posts a fixed list of three source options. claimReward and loadRewardInfo call
 * AccountManager on a ThreadHelper worker thread and post the Resource that comes back.
 */
package com.my.app.ui.activity.prize_information;

import androidx.lifecycle.LiveData;

import com.my.app.bean.RewardInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ApiError;
import unnamed.BaseRepository;
import unnamed.Resource;
import unnamed.ThreadHelper;

/**
 * @description:奖品信息页仓库类
 **/
public class PrizeInformationRepository extends BaseRepository {

    public LiveData<Resource<List<Adapter.Item>>> loadSourceItems(){

        return new LiveData<Resource<List<Adapter.Item>>> () {
            @Override
            public void onActive() {
                // Built locally with no I/O: the first option (sourceType 1) is preselected, the
                // others are 2 and 3. A fresh list is posted on each activation, which resets any
                // earlier selection.
                List<Adapter.Item> list=new ArrayList<>();
                list.add(new Adapter.Item("微信区",true,1));
                list.add(new Adapter.Item("QQ区",false,2));
                list.add(new Adapter.Item("官方渠道",false,3));
                postValue(new Resource<List<Adapter.Item>>(list));
            }
        };
    }

    public LiveData<Resource<Boolean>> claimReward(JSONObject json){

        return new LiveData<Resource<Boolean>>(){
            // A claim is sent once, not again each time this LiveData becomes active.
            boolean sent;

            @Override
            public void onActive() {
                if (sent) {
                    return;
                }
                sent = true;
                // The claim runs on a worker thread; postValue moves delivery to the main thread.
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // getInt throws if a key is missing or not numeric; the catch then
                            // posts an ApiError with code -1 and the exception text instead of
                            // calling claimReward.
                            int rewardId=json.getInt("rewardId");
                            int sourceType=json.getInt("sourceType");
                            Resource<Boolean> resource= AccountManager.getInstance().claimReward(rewardId,sourceType);
                            postValue(resource);
                        }catch (Exception e){
                            e.printStackTrace();
                            postValue(new Resource<Boolean>(new ApiError(-1, e.toString())));
                        }
                    }
                });
            }
        };
    }

    public LiveData<Resource<RewardInfo>> loadRewardInfo(Integer rewardId){

        return new LiveData<Resource<RewardInfo>>() {
            @Override
            public void onActive() {
                // Unlike claimReward, there is no guard here, so the reward info is fetched again
                // on every activation.
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Resource<RewardInfo> rewardInfoResource=AccountManager.getInstance().getRewardInfo(rewardId);
                        postValue(rewardInfoResource);
                    }
                });
            }
        };
    }
}
