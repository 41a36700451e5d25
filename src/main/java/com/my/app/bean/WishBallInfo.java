/*
 * Wraps a list of Task entries, each a name plus an Integer flag.
 */
package com.my.app.bean;

import java.util.List;

/**
 * The four wish-ball tasks.
 */
public class WishBallInfo {

	public List<WishBallInfo.Task> taskVoList;

	public static class Task {
		public String taskName;
		public Integer isReceiveOk;
	}
}
