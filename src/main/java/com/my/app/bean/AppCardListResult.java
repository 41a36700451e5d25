package com.my.app.bean;

import com.my.app.dto.AppCard;
import java.util.List;

/**
 * One page of cards.
 */
public class AppCardListResult {

	public List<AppCard> list;
}
