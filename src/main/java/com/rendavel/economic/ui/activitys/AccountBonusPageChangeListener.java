/*
 * Keeps the pager screen's tabs in step with its ViewPager: selecting a page checks the tab at the
 * same index, and scrolling refreshes the adapter's list views.
 */
package com.rendavel.economic.ui.activitys;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class AccountBonusPageChangeListener
         implements OnPageChangeListener
 {
    final AccountBonusPagerActivity activity;

    AccountBonusPageChangeListener(AccountBonusPagerActivity paramAccountBonusPagerActivity)
    {
          this.activity = paramAccountBonusPagerActivity;
    }

    @Override
    public void onPageScrollStateChanged(int paramInt)
    {
    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
    {
      // Called on each scroll step, so refreshListViews runs many times during one swipe.
      this.activity.pagerAdapter.refreshListViews();
    }

    @Override
    public void onPageSelected(int paramInt)
   {

          // tabIds needs an entry for every page index the pager can report.
          this.activity.tabGroup.check(this.activity.tabIds[paramInt]);

     }
 }
