/*
 * Holds the user's level, daily-reward state and three progress counts. It also holds one
 * WelfareListVo per level, which repeats those count fields and keeps separate level and day
 * Reward lists.
 */
package com.my.app.bean;

import java.util.List;

/**
 * The daily benefits / VIP level page.
 */
public class WelfareInfo {

	public Integer level;
	public Integer isReceiveDayReward;
	public Long nextReceiveTime;
	public Integer loginDayNum;
	public Integer watchVideoNum;
	public Integer inviteNum;
	public List<WelfareInfo.WelfareListVo> welfareListVos;

	public static class WelfareListVo {
		public Integer level;
		public Integer loginDayNum;
		public Integer watchVideoNum;
		public Integer inviteNum;
		public Integer isReceiveLevelReward;
		public List<Reward> levelRewardList;
		public List<Reward> dayRewardList;
	}
}
