/*
 * Keeps the tabs in line with the share pager. When a page is selected, its position is stored in
 * currentPage and the matching tab id from tabIds is checked. Each scroll callback asks
 * pagerAdapter to refresh its list views.
 */
package com.rendavel.economic.ui.activitys;

import android.support.v4.view.ViewPager;

/**
 * 分享页翻页监听
 */
class AccountSharePagerPageChangeListener implements ViewPager.OnPageChangeListener {

    final AccountSharePagerActivity activity;

    AccountSharePagerPageChangeListener(AccountSharePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The lists are reset on every scroll frame, not only on settle.
        activity.pagerAdapter.refreshListViews();

    }

    @Override
    public void onPageSelected(int position) {

        activity.currentPage = position;//设置选中项
        // tabIds is indexed by page position, so it needs one entry for every page. If the check
        // changes the selection, the tab listener runs and resets currentPage by its own mapping.
        activity.tabGroup.check(activity.tabIds[position]);//切换tab页
    }

}
