/*
 * Per-row state for CalendarSelectView: the row's views, the number it shows and the picker that
 * owns it, stored as the row's view tag.
 */
package com.rendavel.economic.ui.views.calendar;

import android.widget.LinearLayout;
import android.widget.TextView;

class CalendarSelectItem {

	LinearLayout container;
	TextView valueText;
	TextView unitText;
	int value;

	final CalendarSelectView owner;

	CalendarSelectItem(CalendarSelectView view) {
		this.owner = view;
	}
}
