/*
 * Turns trigger values into repository LiveData through Transformations.switchMap, with one
 * trigger per stream: source items, the claim result and the reward info. Each new trigger value
 * swaps in a fresh repository LiveData, and the old one stops feeding its output.
 */
package com.my.app.ui.activity.prize_information;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.RewardInfo;

import java.util.List;

import org.json.JSONObject;

import unnamed.BaseViewModel;
import unnamed.Resource;

/**
 * @description:奖品信息页view model
 **/
public class PrizeInformationViewModel extends BaseViewModel<PrizeInformationRepository> {

    public MutableLiveData<Void> refreshTrigger = new MutableLiveData<>();
    /**
     * Each refreshTrigger value, null included, makes a new loadSourceItems LiveData.
     */
    public LiveData<Resource<List<Adapter.Item>>> items = Transformations.switchMap(refreshTrigger, new Function<Void, LiveData<Resource<List<Adapter.Item>>>>() {
        @Override
        public LiveData<Resource<List<Adapter.Item>>> apply(Void input) {
            return repository.loadSourceItems();
        }
    });

    public MutableLiveData<JSONObject> claimTrigger = new MutableLiveData<>();
    /**
     * Each posted JSON makes a new claimReward LiveData, so every confirm sends its own claim,
     * while a single one is never resent on reactivation.
     */
    public LiveData<Resource<Boolean>> claimResult = Transformations.switchMap(claimTrigger, new Function<JSONObject, LiveData<Resource<Boolean>>>() {
        @Override
        public LiveData<Resource<Boolean>> apply(JSONObject input) {
            return repository.claimReward(input);
        }
    });

    public MutableLiveData<Integer> rewardIdTrigger = new MutableLiveData<>();
    /**
     * The Integer may be -1 when the activity had no REWARD_ID extra.
     */
    public LiveData<Resource<RewardInfo>> rewardInfo = Transformations.switchMap(rewardIdTrigger, new Function<Integer, LiveData<Resource<RewardInfo>>>() {
        @Override
        public LiveData<Resource<RewardInfo>> apply(Integer input) {
            return repository.loadRewardInfo(input);
        }
    });

    @Override
    public PrizeInformationRepository createRepository() {
        return new PrizeInformationRepository();
    }
}
