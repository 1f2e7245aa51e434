/*
 * Groups the text views, sliding layout and month grid of one calendar page; MonthInfo can carry
 * one through its holder field.
 */
package com.rendavel.economic.ui.views.calendar;

import android.widget.TextView;

import com.rendavel.economic.ui.views.slidviews.SlidLinearLayout;

public class CalendarItemHolder {
	public TextView dateText;
	public TextView infoText;
	public TextView lunarText;
	public TextView solarText;
	
	public SlidLinearLayout slidLayout;
	public CalendarView calendarView;
	
}
