package com.my.app.bean;

/**
 * Wish coin info as the wish fountain reads it.
 */
public class WishBallWishCoinInfo extends WishCoinInfo {

	public Integer isCanReceive;
}
