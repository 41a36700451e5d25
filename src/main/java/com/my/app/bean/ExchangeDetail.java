package com.my.app.bean;

/**
 * The task that has to be done to receive an exchanged prize.
 */
public class ExchangeDetail {

	public Integer id;
	public String picture;
	public Integer cardQuality;
	public String name;
	public Integer taskType;
	public Integer totalTaskProcess;
	public Integer processNow;
}
