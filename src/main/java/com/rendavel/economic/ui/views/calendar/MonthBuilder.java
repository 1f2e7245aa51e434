/*
 * Builds the 42 days shown in a month grid. prepareMonth puts the month's length, the previous
 * month's length and the weekday offset of day 1 into a MonthInfo. fillDays then walks the 42
 * cells from the grid's first date, creating or deriving each day through the lunar converter, and
 * stores the list back in the MonthInfo.
 */
package com.rendavel.economic.ui.views.calendar;

import java.text.ParseException;
import java.util.ArrayList;

public class MonthBuilder {
	private CalendarUtil calendarHelper = new CalendarUtil();
	private LunarConverter lunarConverter = new LunarConverter();

	private MonthInfo fillDays(MonthInfo monthInfo) {
		int prevMonthOffset = monthInfo.getFirstDayOffset();
		int year = monthInfo.getYear();
		int month = monthInfo.getMonth();
		// d is the day number of cell 0, which comes from the previous month whenever the month
		// does not start on Sunday.
		int d = monthInfo.getDayOfMonth(0);

		try {
			int prevMonth;
			// 第一格属于上个月时，从上个月开始
			if (prevMonthOffset > 0) {

				// The month before January is December of the previous year.
				if (month == 1) {
					year -= 1;
					prevMonth = 12;
				} else {
					prevMonth = month - 1;
				}
				month = prevMonth;
			}

			CalendarDay calendarDay = null;
			ArrayList days = new ArrayList();

			calendarDay = lunarConverter.createDay(year, month, d, false);
			for (int i = 0; i < 42; i++) {
				if (i != 0) {
					calendarDay = calendarDay.copy();
					int dayOfMonth = monthInfo.getDayOfMonth(i);
					// Year and month are recomputed from the MonthInfo for each cell. They step
					// back one month before the offset and forward one month after the month's
					// last day, wrapping across years.
					prevMonth = monthInfo.getMonth();
					year = monthInfo.getYear();
					if (prevMonthOffset > i)
						if (prevMonth == 1) {
							year -= 1;
							prevMonth = 12;
						} else {
							prevMonth -= 1;
						}
					// The pre-increment runs only when the first test holds, because &&
					// short-circuits.
					if (i >= prevMonthOffset + monthInfo.getDaysInMonth() && ++prevMonth == 13) {
						year += 1;
						prevMonth = 1;
					}

					// After lunar day 28 the next day may begin a new lunar month, so the cell is
					// built afresh. Otherwise the copy's lunar day is advanced, its Gregorian
					// fields are set, and it is passed through toSolarDay and toCalendarDay.
					int lunarDay = calendarDay.getLunarDay() + 1;
					if (lunarDay > 28) {
						calendarDay = lunarConverter.createDay(year, prevMonth, dayOfMonth, false);
					} else {
						calendarDay.setDay(dayOfMonth);
						calendarDay.setMonth(prevMonth);
						calendarDay.setYear(year);
						calendarDay.setLunarDay(lunarDay);
						CalendarDay solarDate = lunarConverter.toSolarDay(calendarDay);
						calendarDay = lunarConverter.toCalendarDay(solarDate);
					}
				}
				days.add(i, calendarDay);
			}

			monthInfo.setDays(days);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return monthInfo;
	}

	public MonthInfo prepareMonth(CalendarView view, MonthInfo monthInfo) {
		int year = monthInfo.getYear();
		int month = monthInfo.getMonth();
		boolean leap = this.calendarHelper.isLeapYear(year);
		int daysInMonth = this.calendarHelper.getDaysInMonth(leap, month);
		int prevMonth = month - 1;
		if (prevMonth <= 0) {
			prevMonth = 12;
		}
		// prevMonthDays lets MonthInfo.getDayOfMonth number the leading cells of the grid.
		int prevMonthDays = this.calendarHelper.getDaysInMonth(leap, prevMonth);
		int prevMonthOffset = this.calendarHelper.getFirstDayOffset(year, month);
		monthInfo.setLeap(leap);
		monthInfo.setPrevMonth(prevMonth);
		monthInfo.setDaysInMonth(daysInMonth);
		monthInfo.setPrevMonthDays(prevMonthDays);
		monthInfo.setFirstDayOffset(prevMonthOffset);
		return this.fillDays(monthInfo);
	}
}
