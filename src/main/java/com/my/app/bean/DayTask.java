package com.my.app.bean;

/**
 * A daily task of the profile page.
 */
public class DayTask {
}
