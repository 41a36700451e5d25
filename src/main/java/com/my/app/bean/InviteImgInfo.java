package com.my.app.bean;

/**
 * The user's invite picture.
 */
public class InviteImgInfo {

	public String accountCode;
	public String inviteImgUrl;
}
