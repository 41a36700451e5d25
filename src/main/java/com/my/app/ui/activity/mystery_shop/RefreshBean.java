package com.my.app.ui.activity.mystery_shop;

/**
 * Refresh counter of the mystery shop: remaining of total refreshes and the end of the current
 * period in epoch milliseconds.
 */
public class RefreshBean {
    public int remaining;
    public int total;
    public long endTime;
}
