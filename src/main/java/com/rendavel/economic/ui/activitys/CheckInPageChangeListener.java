/*
 * Keeps the tab group in step with the history pager; CheckInTabCheckedListener covers the other
 * direction.
 */
package com.rendavel.economic.ui.activitys;

import android.support.v4.view.ViewPager;

/**
 * A shown page checks its tab.
 */
class CheckInPageChangeListener implements ViewPager.OnPageChangeListener {
    final CheckInHistoryActivity activity;

    CheckInPageChangeListener(CheckInHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Page position indexes tabIds, so the pager must have no more pages than there are tabs.
        activity.tabGroup.check(activity.tabIds[position]);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
