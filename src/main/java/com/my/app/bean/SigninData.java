/*
 * The calendar's top-level sign state and day, plus one Item per day carrying its reward and
 * receive flag.
 */
package com.my.app.bean;

import java.util.List;

/**
 * The 7-day sign-in calendar.
 */
public class SigninData {

	public Integer isSign;
	public Integer signDay;
	public List<SigninData.Item> list;

	public static class Item {
		public Integer signDay;
		public Integer rewardNum;
		public String rewardName;
		public Integer isReceive;
	}
}
