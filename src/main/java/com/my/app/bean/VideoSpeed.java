package com.my.app.bean;

/**
 * Synthesis speed-ups watched today and their daily limit.
 */
public class VideoSpeed {

	public Integer videoSpeedNum;
	public Integer videoSpeedNumLimit;
}
