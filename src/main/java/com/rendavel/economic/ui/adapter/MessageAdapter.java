/*
 * Lists messages with their creation time and content, coloring both texts by read state. The two
 * colors are resolved once in the constructor. Each bind sets both views, so a recycled row never
 * keeps the previous message's color.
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
import com.rendavel.economic.database.entity.Message2;
import com.rendavel.economic.database.entity.YesNo;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();
	private int readColor;
	private int unreadColor;

	public MessageAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		Resources res = context.getResources();
		unreadColor = res.getColor(R.color.jjs_unread);
		readColor = res.getColor(R.color.jjs_read);
	}

	/**
	 * Null is ignored, keeping the current list.
	 */
	public void setItems(ArrayList items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	public void setData(ArrayList items) {
		setItems(items);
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
		MessageHolder holder = null;
		if (convertView != null) {
			holder = (MessageHolder) convertView.getTag();
		}
		// Rebuilds the row when there is nothing to recycle or the tag has no filled-in holder.
		if (convertView == null || holder == null || holder.timeView == null) {
			holder = new MessageHolder(this);
			convertView = inflater.inflate(R.layout.item_more_messages, null);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.fCreateTime);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.fContent);
			convertView.setTag(holder);
		}
		Message2 item = (Message2) items.get(position);
		holder.timeView.setText(item.getCreateTime());
		holder.contentView.setText(item.getContent());
		// Only YesNo.YES counts as read; any other status, including null, gets the unread color.
		if (item.getStatus() == YesNo.YES) {
			holder.timeView.setTextColor(readColor);
			holder.contentView.setTextColor(readColor);
		} else {
			holder.timeView.setTextColor(unreadColor);
			holder.contentView.setTextColor(unreadColor);
		}
		return convertView;
	}

}
