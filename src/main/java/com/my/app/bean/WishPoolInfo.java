package com.my.app.bean;

import com.my.app.dto.AppCard;
import java.util.List;

/**
 * The wish pool of a card pack.
 */
public class WishPoolInfo {

	public Integer superCard;
	public Integer rareCard;
	public Integer preciousCard;
	public Integer normalCard;
	public List<AppCard> wishSuperPollCardVoList;
	public List<AppCard> wishPollCardVoList;
}
