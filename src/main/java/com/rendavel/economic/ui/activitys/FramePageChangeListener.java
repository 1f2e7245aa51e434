/*
 * Maps ViewPager pages to frame tabs and resets every page's pull-to-refresh header and footer
 * while scrolling.
 */
package com.rendavel.economic.ui.activitys;

import android.support.v4.view.ViewPager;

class FramePageChangeListener implements ViewPager.OnPageChangeListener {
	FramePageChangeListener(FrameActivity activity) {
		this.activity = activity;
	}

	final FrameActivity activity;

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onPageScrolled(int i, float v, int offsetPixels) {

		activity.pagerAdapter.updateSlidLayouts();
	}

	@Override
	public void onPageSelected(int i) {

		int previous = FrameActivity.currentTab;
		int tab = 0;
		// Page i maps to tab i+1 (page 1 is tab 2). Page 0 becomes tab 1, except on the first
		// selection while initialSelect is set, when the current tab is kept.
		if (i > 0) {
			tab = i + 1;
		}
		else{
			tab = FrameActivity.currentTab;
			 if (!activity.initialSelect) {
				tab = 1;
			}
		}
		
		activity.initialSelect = false;
		
		// lastTab is recorded and switchToTab is called only on an actual change of tab.
		if (FrameActivity.currentTab != tab) {
			activity.lastTab = FrameActivity.currentTab;
			FrameActivity.currentTab = tab;
			activity.switchToTab(FrameActivity.currentTab);
		}

	}

}
