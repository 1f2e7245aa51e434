/*
 * Renders cash-flow entries as a vertical timeline. Each row has a line segment above and below a
 * flag marker, with amount, remark and time beside it. Flagged entries are drawn in the red color
 * with the filled flag, and others in the press color with the empty flag. The segment below a
 * flagged row turns red only when the next row is flagged too. The top segment is hidden on the
 * first row and the bottom one on the last, so the line starts and ends at the markers.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.database.entity.CashFlow;

import java.util.ArrayList;

public class ProjectTimeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();
	private int redColor;
	private int pressColor;

	public ProjectTimeAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		Resources res = context.getResources();
		// Resolved once; every bind chooses between these two colors.
		redColor = res.getColor(R.color.jjs_red);
		pressColor = res.getColor(R.color.jjs_red_press);
	}

	public void setItems(ArrayList items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailViewHolder holder = null;
		if (convertView != null) {
			holder = (DetailViewHolder) convertView.getTag();
		}
		if (convertView == null || holder == null || holder.timeView == null) {
			holder = new DetailViewHolder(this);
			convertView = inflater.inflate(R.layout.item_account_projecttime,
					null);
			holder.timeView = (TextView) convertView.findViewById(R.id.amount);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.bottomLine);
			holder.dateView = (TextView) convertView.findViewById(R.id.flag);
			holder.nameView = (TextView) convertView.findViewById(R.id.remark);
			holder.amountView = (TextView) convertView.findViewById(R.id.time);
			holder.rateView = (TextView) convertView.findViewById(R.id.topLine);
			convertView.setTag(holder);
		}
		CashFlow cashFlow = (CashFlow) items.get(position);
		String money = MoneyFormatter.format(cashFlow.getAmount());
		// The formatted amount is followed by a unit character before display.
		holder.timeView.setText(new StringBuilder(String.valueOf(money)).append("元").toString());
		holder.nameView.setText(cashFlow.getRemark());
		holder.amountView.setText(cashFlow.getTime());
		int maxIndex = getCount() - 1;
		if (cashFlow.getFlag()) {
			holder.rateView.setBackgroundColor(redColor);
			holder.dateView.setBackgroundResource(R.drawable.flag_do);
			holder.timeView.setTextColor(redColor);
			holder.nameView.setTextColor(redColor);
			holder.amountView.setTextColor(redColor);
			// Example with flags true, true, false: row 0 gets a red bottom segment, row 1 a
			// press-color one, and row 2 none because it is the last row.
			int nextIndex = position + 1;
			// On the last row nextIndex exceeds maxIndex and the color is left unchanged; that
			// segment is hidden below anyway.
			if (nextIndex <= maxIndex && nextIndex >= 0) {
				CashFlow nextItem = (CashFlow) items.get(nextIndex);
				if (nextItem.getFlag()) {
					holder.statusView.setBackgroundColor(redColor);
				} else {
					holder.statusView.setBackgroundColor(pressColor);
				}
			}
		} else {
			holder.rateView.setBackgroundColor(pressColor);
			holder.statusView.setBackgroundColor(pressColor);
			holder.dateView.setBackgroundResource(R.drawable.flag_undo);
			holder.timeView.setTextColor(pressColor);
			holder.nameView.setTextColor(pressColor);
			holder.amountView.setTextColor(pressColor);
		}
		// Visibility is set in both branches because recycled rows carry their old state.
		if (position == 0) {
			holder.rateView.setVisibility(View.INVISIBLE);
		} else {
			holder.rateView.setVisibility(View.VISIBLE);
		}
		if (position == maxIndex) {
			holder.statusView.setVisibility(View.INVISIBLE);
		} else {
			holder.statusView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
