// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.reward.RewardItem: the reward a watched video grants.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    public String rewardName;
    public int amount;

    public RewardItem(String rewardName, int amount) {
        this.rewardName = rewardName;
        this.amount = amount;
    }
}
