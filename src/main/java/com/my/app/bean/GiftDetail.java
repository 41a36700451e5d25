package com.my.app.bean;

import com.my.app.dto.AppCard;

import java.util.List;

/**
 * A card with what its synthesis needs; id is the card id here.
 */
public class GiftDetail extends AppCard {

	public List<AppCard> syntheticCardList;
	public String flowId;
}
