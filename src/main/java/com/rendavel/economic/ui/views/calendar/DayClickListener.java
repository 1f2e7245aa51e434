/*
 * Handles clicks on a day cell, as attached by CalendarView.bind. It moves the selection highlight
 * to the tapped cell and clears the earlier selection in the owning view. When the day has an
 * income record, it opens the detail activity with that record.
 */
package com.rendavel.economic.ui.views.calendar;

import android.content.Intent;
import android.view.View;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.DailyIncome;
import com.rendavel.economic.ui.activitys.CalendarDetailActivity;

class DayClickListener implements View.OnClickListener {

	private DailyIncome dayInfo;
	final CalendarView owner;

	DayClickListener(CalendarView view) {
		this.owner = view;
	}

	public void setDayInfo(DailyIncome dayInfo) {
		this.dayInfo = dayInfo;
	}

	@Override
	public void onClick(View v) {
		// The tag is the cell index set in CalendarView.init, so it must stay an Integer.
		int clickedIdx = (Integer) v.getTag();
		View itemBg = v.findViewById(R.id.itemContentA);
		itemBg.setBackgroundResource(R.drawable.calendar_select_bg);

//		去除上次选择及上上次选择
		if (CalendarView.selectedIndex != -1 && clickedIdx != CalendarView.selectedIndex)
			owner.getChildAt(CalendarView.selectedIndex).findViewById(R.id.itemContentA).setBackgroundColor(0x00000000);
		if (owner.lastSelectedIndex != -1 && clickedIdx != owner.lastSelectedIndex) 
			owner.getChildAt(owner.lastSelectedIndex).findViewById(R.id.itemContentA).setBackgroundColor(0x00000000);
		
		// Stores the new index in both the shared static field and the view's field, so
		// refreshSelection and later clicks know which cell to clear.
		CalendarView.selectedIndex = clickedIdx;
		owner.lastSelectedIndex = clickedIdx;
//			如果有数据启动查看详情
		if (dayInfo != null) {
			Intent intent = new Intent();
			intent.setClass(owner.activity, CalendarDetailActivity.class);
			intent.putExtra("INTENT_DATA", dayInfo);
			// startActivityForResult returns the outcome to the hosting activity under request
			// code 3.
			owner.activity.startActivityForResult(intent, 3);
		}
	}
	
}
