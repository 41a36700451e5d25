package com.my.app.bean;

import java.util.List;

/**
 * State of the user's prize exchanges.
 */
public class ExchangeInfo {

	public List<Integer> exchangeStatusList;
	public Integer isExchangeRed;
}
