/*
 * Keeps the share pager in step with its radio tabs. The checked button's position among the
 * group's children becomes the pager page. currentPage is set to 1 for position 2 and to 0 for any
 * other position, and the left triangle is shown only at position 0 while the right triangle is
 * shown otherwise. The pager is moved only when it is not already on that page, which stops it
 * from moving again when onPageSelected checks the tab.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 分享页标签切换
 */
class AccountSharePagerCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final AccountSharePagerActivity activity;

    AccountSharePagerCheckedListener(AccountSharePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        // indexOfChild counts every child view, so any non-RadioButton child placed before a
        // button shifts the index used as the page.
        int position = group.indexOfChild(radioButton);
        if (activity.viewPager.getCurrentItem() != position) {
            activity.viewPager.setCurrentItem(position);
        }
        // For example, position 2 gives currentPage 1, while positions 0 and 1 both give 0.
        if (position == 2) {
            activity.currentPage = 1;
        } else {
            activity.currentPage = 0;
        }
        if (position == 0) {
            activity.leftTriangle.setVisibility(View.VISIBLE);
            activity.rightTriangle.setVisibility(View.INVISIBLE);
        } else {
            activity.leftTriangle.setVisibility(View.INVISIBLE);
            activity.rightTriangle.setVisibility(View.VISIBLE);
        }

    }

}
