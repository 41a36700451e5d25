package com.my.app.bean;

/**
 * Free gold claims made today and their daily limit.
 */
public class WishCoinInfo {

	public Integer receiveNow;
	public Integer receiveMaxLimit;
}
