/*
 * Pairs the turntable's reward-and-picture Items with the Round lines of the marquee.
 */
package com.my.app.bean;

import java.util.List;

/**
 * The lucky prize pool turntable.
 */
public class TurntableInfo {

	public List<TurntableInfo.Item> turntableListVoList;
	public List<Round> roundListVos;

	public static class Item {
		public String reward;
		public String picture;
	}
}
