/*
 * End-of-animation callback that animateToItem attaches; it finishes the move by setting views and
 * the list size for SlidTowLayout's current position, and reports that position to the
 * OnItemStatusListener. The list's layout params must be LinearLayout.LayoutParams, or the casts
 * throw.
 */
package com.rendavel.economic.ui.views.slidviews;

import android.view.View;
import android.widget.LinearLayout;

import com.rendavel.economic.ui.views.anim.AnimationEndListener;

class TowAnimListener implements AnimationEndListener {
    final SlidTowLayout towLayout;
    TowAnimListener(SlidTowLayout layout) {
        this.towLayout = layout;
    }

    @Override
    public void onEnd() {
        LinearLayout.LayoutParams params;
        if (towLayout.currentPosition == 0) {
            if (null != towLayout.itemStatusListener) {
                towLayout.itemStatusListener.onStatusChanged(towLayout.currentPosition);
            }
            towLayout.contentView.requestLayout();
            params = (LinearLayout.LayoutParams) towLayout.listView.getLayoutParams();
            // At the top the list gets the height left below the content, e.g. 1200 - 500 = 700.
            params.height = towLayout.measuredHeight - towLayout.contentView.getHeight();
            params.width = towLayout.measuredWidth;
            towLayout.listView.requestLayout();
        } else {
            // Content hides and topOut shows only now, after the upward move finished.
            towLayout.contentView.setVisibility(View.INVISIBLE);
            towLayout.topOutView.setVisibility(View.VISIBLE);
            towLayout.actionOutView.requestLayout();
            if (null != towLayout.itemStatusListener) {
                towLayout.itemStatusListener.onStatusChanged(towLayout.currentPosition);
            }
            towLayout.topOutView.requestLayout();
            params = (LinearLayout.LayoutParams) towLayout.listView.getLayoutParams();
            // Scrolled up, the list fills all but topOut's height, e.g. 1200 - 100 = 1100.
            params.height = towLayout.measuredHeight - towLayout.topOutView.getMeasuredHeight();
            params.width = towLayout.measuredWidth;
            towLayout.listView.requestLayout();
        }
    }
}
