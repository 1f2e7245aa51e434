/*
 * Holds one grid cell's date: Gregorian year, month and day, lunar and holiday fields, a festival
 * name and a lunar label. MonthBuilder creates a day through the lunar converter and derives later
 * days by copying a previous one and changing its fields. CalendarView reads the date key to match
 * income records and today, and reads the display text for the small label.
 */
package com.rendavel.economic.ui.views.calendar;

import android.text.TextUtils;

/**
 *	日期实体类
 */
public class CalendarDay implements Cloneable {
	boolean flagged = false;
	int status = 0;
	int lunarYear;
	int holidayCode;
	int lunarDay;
	int year;// 阳历年
	int month;// 阳历月
	int day;// 阳历日
	String festival;
	String lunarText;

	public CalendarDay(boolean flagged, int status, int lunarYear, int holidayCode, int lunarDay, 
			int year, int month, int day, String festival, String lunarText) {
		this.flagged = flagged;
		this.status = status;
		this.lunarYear = lunarYear;
		this.holidayCode = holidayCode;
		this.lunarDay = lunarDay;
		this.year = year;
		this.month = month;
		this.day = day;
		this.festival = festival;
		this.lunarText = lunarText;
	}

	/**
	 * Shallow clone through Object.clone, so the String fields are shared between the copy and the
	 * original. The null fallback cannot be reached because the class implements Cloneable.
	 */
	protected CalendarDay copy() {
		CalendarDay calendarDay;
		try {
			calendarDay = (CalendarDay) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			calendarDay = null;
		}
		return calendarDay;
	}

	public void setLunarDay(int lunarDay) {
		this.lunarDay = lunarDay;
	}

	public void setFestival(String festival) {
		this.festival = festival;
	}

	/**
	 * 获取时间格式：yyyy-MM-dd
	 */
	public String getDateKey() {
		String md = "";
		if (month < 10)
			md = md + "-0" + month;
		else
			md = md + "-" + month;
		String ymd = year+"" + md;
		if (day < 10)
			ymd = ymd + "-0" + day;
		else
			ymd = ymd + "-" + day;
		return ymd;
	}

	public void setLunarText(String lunarText) {
		this.lunarText = lunarText;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * A non-empty festival name wins; otherwise the lunar label is returned, which may itself be
	 * null.
	 */
	public String getDisplayText() {
		if (!TextUtils.isEmpty(festival))
			return festival;
		return lunarText;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	@Override
	protected Object clone() {
		return this.copy();
	}

	public int getHolidayCode() {
		return holidayCode;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getLunarDay() {
		return lunarDay;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

}
