package com.my.app.bean;

import java.util.List;

/**
 * App-wide settings from the server.
 */
public class GlobalInfo {

	public String qq;
	public String qqGroup;
	public List<CardType> cardTypeVoList;
}
