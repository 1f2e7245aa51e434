/*
 * Keeps the projects pager in step with its tabs and, on each scroll callback, resets list headers
 * and footers that are not mid-load.
 */
package com.rendavel.economic.ui.activitys;

import android.support.v4.view.ViewPager;

class ProjectsPageChangeListener implements ViewPager.OnPageChangeListener {
    
    final AccountProjectsActivity activity;

    ProjectsPageChangeListener(AccountProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int pageIndex, float pageOffset, int extra) {
        activity.pagerAdapter.refreshLists();
    }

    @Override
    public void onPageSelected(int index) {
        // Needs a tab id for each page position.
        activity.tabGroup.check(activity.tabIds[index]);
    }
}
