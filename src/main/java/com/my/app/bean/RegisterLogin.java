package com.my.app.bean;

/**
 * The session handed out by registration or login.
 */
public class RegisterLogin {

	public String token;
}
