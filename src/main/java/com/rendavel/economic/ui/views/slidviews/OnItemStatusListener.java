/*
 * TowAnimListener passes SlidTowLayout's current position here when a move animation ends.
 */
package com.rendavel.economic.ui.views.slidviews;

/**
 * 位置切换完成时的回调
 */

public abstract interface OnItemStatusListener {
    void onStatusChanged(int position);
}
