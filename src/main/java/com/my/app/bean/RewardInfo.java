package com.my.app.bean;

/**
 * A prize to be claimed.
 */
public class RewardInfo {

	public String typeName;
	public String name;
	public String picture;
}
