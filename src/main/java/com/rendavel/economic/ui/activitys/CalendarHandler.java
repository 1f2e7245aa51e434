/*
 * Reacts to any message, whatever its code, by showing today and reloading the current pager
 * page's days through onDayClicked with code 227.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Handler;
import android.os.Message;

class CalendarHandler extends Handler {
	final CalendarActivity activity;

	CalendarHandler(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		this.activity.showToday();
		int currentItem = this.activity.viewPager.getCurrentItem();
		this.activity
				.onDayClicked(227, CalendarActivity.MODE_CURRENT, currentItem);
	}
}
