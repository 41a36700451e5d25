/*
 * A plain field holder; the counts and flags are boxed Integers, so each may be null.
 */
package com.my.app.bean;

/**
 * The current user.
 */
public class UserInfo {

	public String accountCode;
	public Integer wishCoin;
	public Integer cardNum;
	public String headAvatar;
	public String nickname;
	public Integer isBindingWechatAccount;
	public String inviteImg;
}
