/*
 * Shows a list of UserInfo entries as rows of phone numbers. It uses the same row layout as the
 * feedback list, with the divider hidden on the last row. setItems replaces the list and
 * refreshes, and a null list is ignored.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.UserInfo;

import java.util.ArrayList;

/**
 * 文本item显示
 */
public class TextItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public TextItemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置items
	 *
	 * @param items
	 */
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

	/**
	 * Starts empty, so no rows show until setItems is called. Every element must be a UserInfo, or
	 * getView fails on the cast.
	 */
	ArrayList items = new ArrayList();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextItemViewHolder holder = null;
		if (convertView != null) {
			holder = (TextItemViewHolder) convertView.getTag();
		}
		if (convertView == null || holder == null || holder.title == null) {
			holder = new TextItemViewHolder(this);
			convertView = inflater.inflate(R.layout.item_pop_list, null);
			holder.title = (TextView) convertView.findViewById(R.id.name);
			holder.divider = convertView.findViewById(R.id.itemDivider);
			convertView.setTag(holder);
		}
		UserInfo tmp = (UserInfo) items.get(position);
		// Only the cellphone field is displayed.
		holder.title.setText(tmp.getCellphone());
		// With three users, rows 0 and 1 show the divider and row 2 hides it. The else branch
		// restores the divider on recycled rows.
		if (position == getCount() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
