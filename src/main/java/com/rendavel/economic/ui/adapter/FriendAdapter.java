/*
 * Shows friend entries with phone number, register time and invest time, and toggles the
 * activity's empty-list view to match the data. Rows keep a FriendHolder in the view tag so
 * recycled rows skip the view lookups.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.FriendInfo;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

public class FriendAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();
	private View emptyView;

	public FriendAdapter(BaseActivity activity) {
		this.context = activity;
		// Looked up in the activity's own layout; when it is absent, setItems skips the
		// empty-state toggle.
		this.emptyView = activity.findViewById(R.id.emptyList);
		inflater = LayoutInflater.from(activity);
	}

	public void setItems(ArrayList items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
		// Runs even when the new list is null, so the empty view reflects whichever list is kept.
		if (this.emptyView != null) {
			if (this.items != null && this.items.size() > 0) {
				this.emptyView.setVisibility(View.GONE);
			} else {
				this.emptyView.setVisibility(View.VISIBLE);
			}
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
		FriendHolder holder = null;
		if (convertView != null) {
			holder = (FriendHolder) convertView.getTag();
		}
		// Rebuilds the row when there is nothing to recycle or the tagged holder was never filled
		// in.
		if (convertView == null || holder == null || holder.phoneView == null) {
			holder = new FriendHolder(this);
			convertView = inflater.inflate(R.layout.item_account_shared, null);
			holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
			holder.registerTimeView = (TextView) convertView
					.findViewById(R.id.registerTime);
			holder.investTimeView = (TextView) convertView
					.findViewById(R.id.investTime);
			convertView.setTag(holder);
		}
		FriendInfo item = (FriendInfo) items.get(position);
		holder.phoneView.setText(item.getPhone());
		holder.registerTimeView.setText(item.getRegisterTime());
		String investTime = item.getInvestTime();
		// A missing or empty invest time is replaced by a fixed notice, so text from a recycled
		// row never remains.
		if (TextUtils.isEmpty(investTime)) {
			holder.investTimeView.setText("此好友还未投资");
		} else {
			holder.investTimeView.setText(item.getInvestTime());
		}
		return convertView;
	}

}
