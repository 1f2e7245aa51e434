/*
 * Supplies a fixed list of four feedback categories to a list widget. The constructor fills the
 * list in display order. Each row inflates a shared item layout holding a label and a divider, and
 * the divider is hidden on the last row so no line trails the list.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;

import java.util.ArrayList;

public class FeedbackTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public FeedbackTypeAdapter(Context context) {
		// The order of these calls is the on-screen order, so the category with code 0 appears at
		// the bottom.
		types.add(createType(1, "功能问题"));
		types.add(createType(2, "用户体验"));
		types.add(createType(3, "您的需求"));
		types.add(createType(0, "其他"));

		inflater = LayoutInflater.from(context);
	}

	private FeedbackType createType(Integer type, String label) {
		FeedbackType tmp = new FeedbackType(this);
		tmp.setLabel(label);
		tmp.setType(type);
		return tmp;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	ArrayList types = new ArrayList();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackTypeViewHolder holder = null;
		if (convertView != null) {
			holder = (FeedbackTypeViewHolder) convertView.getTag();
		}
		// A recycled view is reused only if it already carries a holder with a title. Otherwise
		// the row is inflated afresh and its holder is attached as the tag.
		if (convertView == null || holder == null || holder.title == null) {
			holder = new FeedbackTypeViewHolder(this);
			convertView = inflater.inflate(R.layout.item_pop_list, null);
			holder.title = (TextView) convertView.findViewById(R.id.name);
			holder.divider = convertView.findViewById(R.id.itemDivider);
			convertView.setTag(holder);
		}
		FeedbackType type = (FeedbackType) types.get(position);
		holder.title.setText(type.getLabel());
		// With four items, position 3 hides the divider and positions 0 to 2 show it. The else
		// branch is needed because a recycled row may arrive with its divider hidden.
		if (position == getCount() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
