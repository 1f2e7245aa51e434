/*
 * Supplies the history pager with one page per entry in the activity's tabIds.
 */
package com.rendavel.economic.ui.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rendavel.economic.ui.checkin2.CheckInHistoryFragment;

/**
 * One gold-rice history page per tab of the history screen.
 */
class CheckInPagerAdapter extends FragmentPagerAdapter {
    final CheckInHistoryActivity activity;

    CheckInPagerAdapter(CheckInHistoryActivity activity, FragmentManager fm, CheckInHistoryActivity owner) {
        super(fm);
        // The field is set from owner; the first activity argument is not kept.
        this.activity = owner;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call gets a new fragment with no arguments, so the pages differ only in their
        // position.
        return new CheckInHistoryFragment();
    }

    @Override
    public int getCount() {
        return activity.tabIds.length;
    }
}
