/*
 * SlidListView calls these once a head refresh or foot load begins.
 */
package com.rendavel.economic.ui.views.slidviews;

/**
 * 头部刷新和底部加载开始时的回调
 */

public abstract interface OnHeadFootTaskListener {
    void onHeadStart();
    void onFootStart();
}
