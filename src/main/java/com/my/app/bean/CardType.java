package com.my.app.bean;

/**
 * A card type (tab) of the card holder and the home page.
 */
public class CardType {

	public String cardType;
	public Integer cardTypeId;
	public String image;
}
