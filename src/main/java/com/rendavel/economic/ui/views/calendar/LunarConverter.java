/*
 * Counts the days from 1900-01-31, then subtracts whole lunar years and then lunar months, using
 * the packed year table, until the remainder falls inside one month; that gives lunar year, month,
 * leap flag and day. The results become a CalendarDay with a display name and a festival. One
 * instance keeps a UTC date format, so the instance should not be shared across threads.
 */
package com.rendavel.economic.ui.views.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Converts solar (Gregorian) dates of 1900-2100 to Chinese lunar dates and builds the calendar
 * cells: the lunar day name (or the month name on the first day) and the lunar festivals.
 */
public class LunarConverter {
	/**
	 * One entry per lunar year from 1900: bits 0-3 the leap month (0 = none), bits 4-15 months 1-12
	 * (bit set = 30 days, else 29), bit 16 the length of the leap month.
	 */
	private static final int[] LUNAR_INFO = { 0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554,
			0x056a0, 0x09ad0, 0x055d2, 0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2,
			0x095b0, 0x14977, 0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2,
			0x04970, 0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, 0x06ca0,
			0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, 0x0aea6, 0x0ab50,
			0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, 0x096d0, 0x04dd5, 0x04ad0,
			0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, 0x095b0, 0x049b0, 0x0a974, 0x0a4b0,
			0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, 0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50,
			0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, 0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0,
			0x0abb7, 0x025d0, 0x092d0, 0x0cab5, 0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0,
			0x15176, 0x052b0, 0x0a930, 0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260,
			0x0ea65, 0x0d530, 0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520,
			0x0dd45, 0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, 0x092e0,
			0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, 0x052d0, 0x0a9b8,
			0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, 0x0b273, 0x06930, 0x07337,
			0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, 0x0e968, 0x0d520, 0x0daa0, 0x16aa6,
			0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, 0x0d520 };

	private static final String[] MONTH_NAMES = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月",
			"冬月", "腊月" };
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/**
	 * Milliseconds in one day, used to turn the difference between two dates into a day count.
	 */
	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	/** Lunar 1900-01-01 fell on solar 1900-01-31. */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public LunarConverter() {
		// UTC keeps every day exactly DAY_MS long, so daylight saving cannot cut the day count by
		// one.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	private static int leapMonth(int lunarYear) {
		// The table is indexed from 1900, so lunarYear must lie within the table's years.
		return LUNAR_INFO[lunarYear - 1900] & 0xf;
	}

	private static int leapDays(int lunarYear) {
		if (leapMonth(lunarYear) == 0)
			return 0;
		return (LUNAR_INFO[lunarYear - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int lunarYear, int month) {
		// Shifting 0x10000 right by month selects bit 15 for month 1 down to bit 4 for month 12.
		return (LUNAR_INFO[lunarYear - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	/**
	 * The result is 12 regular months plus any leap month, so it ranges from 348 to 390 days.
	 */
	private static int yearDays(int lunarYear) {
		int sum = 0;
		for (int m = 1; m <= 12; m++)
			sum += monthDays(lunarYear, m);
		return sum + leapDays(lunarYear);
	}

	/**
	 * The cell for a solar date: lunar year and day, the lunar day name (month name on day 1) and
	 * the lunar festival, if any.
	 */
	public CalendarDay createDay(int year, int month, int day, boolean flagged) throws ParseException {
		Date base = format.parse("1900-01-31");
		Date date = format.parse(year + "-" + month + "-" + day);
		// Days since lunar 1900-01-01; solar 1900-02-01 gives 1.
		int offset = (int) ((date.getTime() - base.getTime()) / DAY_MS);

		int lunarYear = 1900;
		// Whole lunar years are subtracted, stopping at 2100 so the table index stays in range.
		while (lunarYear < 2100 && offset >= yearDays(lunarYear)) {
			offset -= yearDays(lunarYear);
			lunarYear++;
		}
		int leap = leapMonth(lunarYear);
		boolean isLeap = false;
		int lunarMonth = 1;
		// A leap month comes right after its regular month: when leap equals the month just
		// finished, the next pass uses leapDays with the same month number.
		while (true) {
			int days = isLeap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonth);
			if (offset < days)
				break;
			offset -= days;
			if (!isLeap && leap == lunarMonth) {
				isLeap = true;
			} else {
				isLeap = false;
				lunarMonth++;
			}
		}
		// The remaining offset is 0-based, so 0 means day 1.
		int lunarDay = offset + 1;

		// Day 1 shows the month name instead of a day name, with a leap prefix for leap months.
		String lunarText = lunarDay == 1 ? (isLeap ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] : dayName(lunarDay);
		// Leap months never get festivals.
		String festival = isLeap ? null : festival(lunarYear, lunarMonth, lunarDay);
		return new CalendarDay(flagged, 0, lunarYear, 0, lunarDay, year, month, day, festival, lunarText);
	}

	/** The solar date of a cell. */
	public CalendarDay toSolarDay(CalendarDay day) {
		// The copy keeps only the flag, status and solar date; lunar fields are zero and both
		// texts are null.
		return new CalendarDay(day.flagged, day.status, 0, 0, 0, day.getYear(), day.getMonth(), day.getDay(), null,
				null);
	}

	/** A full cell, lunar fields recomputed, for a solar date. */
	public CalendarDay toCalendarDay(CalendarDay solar) throws ParseException {
		// Recomputes the lunar fields from the solar date and keeps the flag.
		return createDay(solar.getYear(), solar.getMonth(), solar.getDay(), solar.flagged);
	}

	/**
	 * Days 10, 20 and 30 are spelled out because the general rule would give 十十 and 廿十 for 10 and
	 * 20.
	 */
	private static String dayName(int day) {
		if (day == 10)
			return "初十";
		if (day == 20)
			return "二十";
		if (day == 30)
			return "三十";
		// Tens prefix by day / 10 and unit by (day - 1) % 10: day 21 gives 廿 and 一, and day 19
		// gives 十 and 九.
		return DAY_TENS[day / 10] + DAY_UNITS[(day - 1) % 10];
	}

	private static String festival(int lunarYear, int month, int day) {
		if (month == 1 && day == 1)
			return "春节";
		if (month == 1 && day == 15)
			return "元宵";
		if (month == 5 && day == 5)
			return "端午";
		if (month == 7 && day == 7)
			return "七夕";
		if (month == 8 && day == 15)
			return "中秋";
		if (month == 9 && day == 9)
			return "重阳";
		// New Year's Eve is the last day of month 12, whether that month has 29 or 30 days in this
		// year.
		if (month == 12 && day == monthDays(lunarYear, 12))
			return "除夕";
		return null;
	}
}
