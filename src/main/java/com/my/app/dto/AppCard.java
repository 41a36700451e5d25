package com.my.app.dto;

/**
 * A card; cardId names the card, id the user's record of it. select is client-side only.
 */
public class AppCard {

	public Integer cardId;
	public Integer cardNumNow;
	public Integer cardNumLimit;
	public Integer cardQuality;
	public Integer id;
	public Integer isFocus;
	public Integer isNew;
	public Integer label;
	public String name;
	public String picture;
	public boolean select;
	public Integer status;
}
