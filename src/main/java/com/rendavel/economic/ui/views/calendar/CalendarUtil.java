/*
 * Gregorian helpers used by MonthBuilder: a leap-year test, month lengths, and the weekday column
 * of a month's first day.
 */
package com.rendavel.economic.ui.views.calendar;

import java.util.Calendar;

public class CalendarUtil {

	// 当月1号是星期几（星期日为0）
	public int getFirstDayOffset(int year, int month) {
		// Calendar months are zero-based, hence month - 1. DAY_OF_WEEK is 1 for Sunday, so the
		// offset runs from 0 to 6.
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, (month - 1), 1);
		int offset = 0;
		offset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return offset;
	}

	public int getDaysInMonth(boolean leap, int month) {
		int daysInMonth = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysInMonth = 31;
			break;
		case 2:
			daysInMonth = leap ? 29 : 28;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysInMonth = 30;
			break;
		// Months outside 1–12 yield 0.
		default:
			break;
		}
		return daysInMonth;
	}

	public boolean isLeapYear(int year) {
		// Century years are leap only when divisible by 400, so 2000 is leap and 1900 is not.
		return (year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
	}

}
