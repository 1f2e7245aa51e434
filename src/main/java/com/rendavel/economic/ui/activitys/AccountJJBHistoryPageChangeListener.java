/*
 * Keeps the history pager and its tab radio group in step: selecting page i checks the radio
 * button tabIds[i], and every scroll step asks the pager adapter to reset the pull headers and
 * footers that are not loading.
 */
package com.rendavel.economic.ui.activitys;

import android.support.v4.view.ViewPager;

class AccountJJBHistoryPageChangeListener implements ViewPager.OnPageChangeListener {

    final AccountJJBHistoryPagerActivity activity;

    AccountJJBHistoryPageChangeListener(AccountJJBHistoryPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        activity.pagerAdapter.refreshListViews();
    }

    @Override
    public void onPageSelected(int i) {
        activity.tabGroup.check(activity.tabIds[i]);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
