/*
 * SlidLinearLayout calls this from startRefresh, after setting its refreshing flag.
 */
package com.rendavel.economic.ui.views.slidviews;

/**
 * 开始刷新时的回调入口
 */

public abstract interface OnStartTaskListener {
    void onStartTask();
}
