/*
 * On pull-to-refresh, reloads the current pager page's days through onDayClicked with code 226,
 * then closes the header within the same call.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.ui.views.slidviews.OnStartTaskListener;

class CalendarRefreshListener implements OnStartTaskListener{
	final CalendarActivity activity;

	CalendarRefreshListener (CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartTask() {
		int currentItem = this.activity.viewPager.getCurrentItem();
		this.activity.onDayClicked(226, CalendarActivity.MODE_CURRENT, currentItem);
		this.activity.slidLayout.resetHeader();
	}
}
