package com.my.app.bean;

/**
 * One line of the card-pack marquee.
 */
public class CardRotationContent {

	public String content;
}
