/*
 * Lists points records beneath a fixed header row. Row 0 always shows the header part of the row
 * layout, and rows 1..n show records shifted by one, so every index into the list subtracts one.
 * Each row inflates a single layout holding both parts and toggles their visibility. A
 * CheckinHolder is kept in the view's tag so the row can be reused.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.PointsRecord;

import java.util.ArrayList;

public class CheckinAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();
	
	public CheckinAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is ignored and the previous rows stay.
	 */
	public void setItems(ArrayList items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		// One extra row for the header, so an empty list still yields a count of 1.
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The header row has no record, so -1 is returned as a marker in its place.
		if(position == 0) return Integer.valueOf(-1);
		else return items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckinHolder holder = null;
		if (convertView != null) {
			holder = (CheckinHolder) convertView.getTag();
		}
		// Re-inflates when there is no recycled view or when its tag lacks a filled-in holder.
		if (convertView == null || holder == null || holder.createTimeView == null) {
			holder = new CheckinHolder(this);
			convertView = inflater.inflate(R.layout.item_account_checkins, null);
			holder.item1 = convertView.findViewById(R.id.item1);
			holder.item2 = convertView.findViewById(R.id.item2);
			holder.createTimeView = (TextView) convertView.findViewById(R.id.createTime);
			holder.pointsView = (TextView) convertView.findViewById(R.id.jifen);
			holder.descView = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(holder);
		}
		// Both branches set both visibilities because a recycled row may come from either kind of
		// row.
		if(position == 0) {
			holder.item1.setVisibility(View.VISIBLE);
			holder.item2.setVisibility(View.GONE);
		}
		else {
			holder.item1.setVisibility(View.GONE);
			holder.item2.setVisibility(View.VISIBLE);
			PointsRecord item = (PointsRecord) items.get(position - 1);
			holder.createTimeView.setText(item.getCreateTime());
			holder.descView.setText(item.getDesc());
			String points = "" + item.getPoints();
			if (item.getIsAdd()) {
				points = "+" + points;
			} else {
				points = "-" + points;
			}
			SpannableString ss = new SpannableString(points);
			// The span starts at index 1 so only the digits are enlarged 1.3 times, not the sign.
			// For 20 added points the text is "+20", and only "20" is enlarged.
			ss.setSpan(new RelativeSizeSpan(1.3f), 1, points.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置倍数 
			
			holder.pointsView.setText(ss);
		}
		
		return convertView;
	}

}
