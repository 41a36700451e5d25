// Stand-in for Umeng's OnConfigStatusChangedListener (com.umeng.umsdk:abtest).
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    void onActiveComplete();

    void onFetchComplete();
}
