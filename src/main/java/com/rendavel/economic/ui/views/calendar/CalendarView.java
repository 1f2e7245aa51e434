/*
 * A month grid of 42 day cells, seven per row over six rows. init inflates every cell once. bind
 * fills the cells from a MonthInfo's day list and a map of income records keyed by date string,
 * greys days outside the month, marks today and attaches a click listener to each cell. Selection
 * uses a static index shared by all instances plus a per-instance last index; refreshSelection and
 * DayClickListener both use these to move the highlight. onMeasure splits the size into cells and
 * onLayout places them.
 */
package com.rendavel.economic.ui.views.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.DailyIncome;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CalendarView extends ViewGroup {
	/**
	 * Static, so every CalendarView instance sees the same selected cell index; -1 means no cell
	 * is selected.
	 */
	public static int selectedIndex = -1;//当前选中天
	BaseActivity activity;
	/**
	 * The cell in this view that last received the highlight, used to clear it when the selection
	 * moves.
	 */
	int lastSelectedIndex = -1;
	private int width;// 宽度
	private int height;// 高度
	private int cellWidth;// 格宽
	private int cellHeight;// 格高
	private int remainderWidth;
	private int leftMargin;
	private int rightMargin;
	private LayoutInflater inflater;
	private int todayColor;
	private float textSizeLarge;
	private float textSizeSmall;
	private int lunarColor;
	private int solarColor;
	private int grayColor;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context ctx) {
		inflater = LayoutInflater.from(ctx);
		Resources res = ctx.getResources();
		textSizeLarge = res.getDimension(R.dimen.jjs_text_9);
		textSizeSmall = res.getDimension(R.dimen.jjs_text_8);
		todayColor = res.getColor(R.color.today_color);
		lunarColor = res.getColor(R.color.jjs_blue_press);
		solarColor = res.getColor(R.color.jjs_edit_text);
		grayColor = res.getColor(R.color.jjs_gray);
		for (int i = 0; i < 42; i++) {
			ViewGroup item = (ViewGroup) inflater.inflate(R.layout.item_accout_calendar_day, null);
			LinearLayout llyDay = (LinearLayout) item.findViewById(R.id.itemContentOut);
			// The tag is the cell index, which DayClickListener reads back to find the tapped
			// cell.
			llyDay.setTag(i);
			addView(item);
		}
	}

	/**
	 * Reapplies the selected background after selectedIndex changes from outside, and clears the
	 * previously highlighted cell unless it is the same one.
	 */
	public void refreshSelection() {
		if (selectedIndex != -1)//当前选择更新
			getChildAt(selectedIndex).findViewById(R.id.itemContentA).setBackgroundResource(R.drawable.calendar_select_bg);
		//去除上次选择
		if (lastSelectedIndex != -1 && lastSelectedIndex != selectedIndex)
			getChildAt(lastSelectedIndex).findViewById(R.id.itemContentA).setBackgroundColor(0x00000000);
		lastSelectedIndex = selectedIndex;
	}
	
	public void bind(BaseActivity activity, MonthInfo monthInfo, HashMap dayIncomes) {
		this.activity = activity;
		int count = getChildCount();
		int startIdx = monthInfo.getFirstDayOffset();//当月第一天的位置
		int monthDays = monthInfo.getDaysInMonth();//当月天数
		ArrayList days = monthInfo.getDays();
		
		String nowDate = getNowDayKey();
		
		for (int idx = 0; idx < count; idx++) {
			View itemView = getChildAt(idx);
			LinearLayout contentLayout = (LinearLayout) itemView.findViewById(R.id.itemContentOut);
			LinearLayout calendarContent = (LinearLayout) itemView.findViewById(R.id.itemContent);
			TextView solarTextView = (TextView) itemView.findViewById(R.id.solarInfo);
			TextView lunarTextView = (TextView) itemView.findViewById(R.id.lunarInfo);
			// Cells beyond the end of the day list are blanked. When MonthBuilder has filled all
			// 42 days, every cell takes this branch instead.
			if (days != null && days.size() > idx) {
				// Each bind creates a fresh listener per cell that carries that day's income
				// record, or null.
				DayClickListener listener = new DayClickListener(this);
				contentLayout.setOnClickListener(listener);
				CalendarDay calendarDay = (CalendarDay)days.get(idx);
				String date = calendarDay.getDateKey();
				solarTextView.setText(calendarDay.getDay() + "");
				View bgView = itemView.findViewById(R.id.itemContentA);
//				灰色文字是上个月或者下一个月的日期
//				当前选择显示选中背景，上次选择通过调用refreshSelection更新
				if (idx == selectedIndex)
				{
					bgView.setBackgroundResource(R.drawable.calendar_select_bg);
					selectedIndex = idx;
					lastSelectedIndex = idx;

				}
				else
					bgView.setBackgroundColor(0x00000000);
				// Today is found by comparing strings, which depends on getDateKey and
				// getNowDayKey producing the same format.
				if (nowDate.equals(date))
					calendarContent.setBackgroundResource(R.drawable.calendar_today_bg);
				else
					calendarContent.setBackgroundColor(0x00000000);
				DailyIncome dayIncome = null;
				if(dayIncomes != null){
					dayIncome = (DailyIncome) dayIncomes.get(date);
				}
				// A date with no map entry leaves the listener holding null, so tapping that cell
				// opens nothing.
				if (dayIncome != null)
					dayIncome.setExtra(date);
				listener.setDayInfo(dayIncome);
				// With offset 3 and 30 days, cells 3–32 belong to this month, and cells 0–2 and
				// 33–41 are neighbouring months. Income is shown only on this month's cells.
				if (idx >= startIdx && idx < (startIdx + monthDays)) {//如果当前日期属于当月的日期后亮
					solarTextView.setTextColor(solarColor);
					if (dayIncome != null) {//显示收益，收益日是否有无数据显示不同颜色字体
						lunarTextView.setText("" + dayIncome.getIncome());
						lunarTextView.setBackgroundResource(R.drawable.calendar_red);
						lunarTextView.setTextColor(Color.WHITE);
						lunarTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
					} else {//非收益, 不显示数据，该日期的背景无色
						lunarTextView.setText(calendarDay.getDisplayText());
						lunarTextView.setBackgroundColor(0x00000000);
						lunarTextView.setTextColor(lunarColor);
						lunarTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge);
					}
				} else {//如果当前日期属于当月前后几天显示灰色
					solarTextView.setTextColor(grayColor);
					lunarTextView.setText(calendarDay.getDisplayText());
					lunarTextView.setBackgroundColor(0x00000000);
					lunarTextView.setTextColor(grayColor);
					lunarTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge);
				}
			} else {
				solarTextView.setText("");
				lunarTextView.setText("");
			}
		}
	}

	/**
	 * Uses the same shape as CalendarDay.getDateKey, with a zero-padded month and day and an
	 * unpadded year, taken from the device clock.
	 */
	public String getNowDayKey() {
		Calendar calendar = Calendar.getInstance();
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH) + 1;
		int d = calendar.get(Calendar.DATE);
		String dateStr = "";
		String ym = dateStr;
		if (m < 10) {
			ym = ym + "-0" + m;
		} else {
			ym = ym + "-" + m;
		}
		String ymd = y + "" + ym;
		if (d < 10) {
			ymd = ymd + "-0" + d;
		} else {
			ymd = ymd + "-" + d;
		}
		return ymd;
	}
	
	@Override
	protected void onLayout(boolean arg0, int l, int t, int r, int b) {
		final int count = this.getChildCount();

//		共42格，每行7格
		for (int i = 0; i < count; i++) {
			View item = getChildAt(i);
//			i / 7 行数 i % 7列数 cellWidth、cellHeight由onMeasure方法计算得到
			int row = i / 7, col = i % 7;
			// leftMargin centres the grid by taking half of the width left over after seven whole
			// cells.
			int left = leftMargin + col * cellWidth, top = row * cellHeight;
			
			// Cells are measured here with exact sizes because onMeasure sizes only this view.
			item.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
			item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);// 获取宽度
		height = MeasureSpec.getSize(heightMeasureSpec);// 获取高度
		if (height > 0 && width > 0) {
			// For example, width 725 gives cellWidth 103 and remainder 4, so leftMargin and
			// rightMargin are 2 each. The height is cut down to six whole cells.
			cellWidth = width / 7;
			cellHeight = height / 6;
			height = cellHeight * 6;
			remainderWidth = width - cellWidth * 7;
			leftMargin = remainderWidth / 2;
			rightMargin = remainderWidth - leftMargin;
			setMeasuredDimension(width, height);
		}
	}

}
