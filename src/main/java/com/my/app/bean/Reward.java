package com.my.app.bean;

/**
 * A granted reward.
 */
public class Reward {

	public String rewardKey;
	public String rewardName;
	public Integer rewardNum;
}
