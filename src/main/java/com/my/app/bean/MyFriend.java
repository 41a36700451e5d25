package com.my.app.bean;

/**
 * An invited friend; status 0 not activated, 1 reward claimable, 2 claimed.
 */
public class MyFriend {

	public String accountCode;
	public String headAvatar;
	public String nickname;
	public Integer status;
}
