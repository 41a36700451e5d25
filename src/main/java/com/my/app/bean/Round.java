package com.my.app.bean;

/**
 * One line of the winners marquee.
 */
public class Round {

	public String roundData;
}
