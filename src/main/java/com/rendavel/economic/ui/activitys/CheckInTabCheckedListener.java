/*
 * Keeps the history pager in step with the tab group; CheckInPageChangeListener covers the other
 * direction.
 */
package com.rendavel.economic.ui.activitys;

import android.widget.RadioGroup;

/**
 * A checked tab shows its page.
 */
class CheckInTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final CheckInHistoryActivity activity;

    CheckInTabCheckedListener(CheckInHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id matches no tab and leaves the page unchanged.
        for (int i = 0; i < activity.tabIds.length; i++) {
            if (activity.tabIds[i] == checkedId) {
                activity.pager.setCurrentItem(i);
            }
        }
    }
}
