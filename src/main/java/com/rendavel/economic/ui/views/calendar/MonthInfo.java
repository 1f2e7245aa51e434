/*
 * Carries one month's grid parameters, filled by MonthBuilder.prepareMonth: year, month, the
 * month's length, the previous month's length and the weekday offset of day 1. It also holds the
 * 42-day list built from them. getDayOfMonth maps a grid cell to its day number, and the key
 * methods format "year-MM" strings for this month or a neighbouring one.
 */
package com.rendavel.economic.ui.views.calendar;

import java.util.ArrayList;

public class MonthInfo {
	int prevMonth;
	int month;
	int year;
	int daysInMonth;
	int prevMonthDays;
	int firstDayOffset;
	boolean leap;
	private CalendarItemHolder holder;
	int cursor = 0;
	int step = 1;
	private ArrayList days = new ArrayList();

	public int getYear() {
		return this.year;
	}

	public int getMonth() {
		return this.month;
	}

	public int getDaysInMonth() {
		return this.daysInMonth;
	}

	public void setDaysInMonth(int iDaysInMonth) {
		this.daysInMonth = iDaysInMonth;
	}

	public int getFirstDayOffset() {
		return this.firstDayOffset;
	}

	public void setFirstDayOffset(int iFirstDayOffset) {
		this.firstDayOffset = iFirstDayOffset;
	}

	// 网格位置对应的日期（几号），前后几格属于上个月和下个月
	public int getDayOfMonth(int offset) {
		// Example with offset 3, a 31-day previous month and a 30-day month: cell 0 gives 31+0-3+1
		// = 29 and cell 2 gives 31; cell 3 gives 1 and cell 32 gives 30; cell 33 restarts at 1 for
		// the next month.
		int dayIdx = offset + prevMonthDays - firstDayOffset;
		if (offset < firstDayOffset)
			dayIdx = dayIdx + 1;
		else if (offset < firstDayOffset + daysInMonth)
			dayIdx = offset - firstDayOffset + 1;
		else
			dayIdx = offset - (firstDayOffset + daysInMonth) + 1;
		return dayIdx;
	}

	public void setLeap(boolean leap) {
		this.leap = leap;
	}

	public void setPrevMonth(int prevMonth) {
		this.prevMonth = prevMonth;
	}

	public void setPrevMonthDays(int prevMonthDays) {
		this.prevMonthDays = prevMonthDays;
	}

	public CalendarItemHolder getHolder() {
		return holder;
	}

	public void setHolder(CalendarItemHolder iHolder) {
		this.holder = iHolder;
	}
	public void setYear(int year){
		this.year = year;
	}
	public void setMonth(int month){
		this.month = month;
	}

	/**
	 * Only the month is zero-padded, so month 3 becomes "-03".
	 */
	public String getKey() {
		String k = "";
		if (month < 10)
			k = k + this.year + "-0" + this.month;
		else
			k = k + this.year + "-" + this.month;
		return k;
	}

	public String getKeyForOffset(Integer iOffset) {
		int socket = 0;
		// A null offset means two months back.
		if (iOffset == null) {
			socket = -2;
		} else {
			socket = iOffset.intValue();
		}
		int month = this.month;
		int year = this.year;
		month += socket;
		// A single wrap handles offsets from -12 to 12. For example, month 1 with offset -2 gives
		// month 11 of the previous year.
		if (month <= 0) {
			month += 12;
			year--;
		} else if (month >= 13) {
			month -= 12;
			year++;
		}
		String k = "";
		if (month < 10) {
			k = k + year + "-0" + month;
			return k;
		} else {
			k = k + year + "-" + month;
			return k;
		}
	}

	public void setDays(ArrayList days) {
		this.days = days;
	}

	public ArrayList getDays() {
		return this.days;
	}

}
