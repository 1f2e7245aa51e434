/*
 * Lists fund detail records, one row per record. Each row shows the formatted amount, creation
 * time, number, remark and two type texts copied straight from the record. Rows are recycled
 * through a TradeRecordHolder stored in the view tag.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.database.entity.FundDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TradeRecordAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public TradeRecordAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Null leaves the current list in place; a new list triggers a full refresh.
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
		TradeRecordHolder holder = null;
		if (convertView != null) {
			holder = (TradeRecordHolder) convertView.getTag();
		}
		// The creation-time view serves as the sign that the tagged holder was filled in;
		// otherwise the row is inflated anew.
		if (convertView == null || holder == null
				|| holder.createTimeView == null) {
			holder = new TradeRecordHolder(this);
			convertView = inflater.inflate(R.layout.item_account_tradrecodes,
					null);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.fAmount);
			holder.createTimeView = (TextView) convertView
					.findViewById(R.id.fCreateTime);
			holder.numberView = (TextView) convertView.findViewById(R.id.fNo);
			holder.remarkView = (TextView) convertView
					.findViewById(R.id.fRemark);
			holder.typeAffectView = (TextView) convertView
					.findViewById(R.id.typeAffect);
			holder.typeDisView = (TextView) convertView
					.findViewById(R.id.typeDis);
			convertView.setTag(holder);
		}
		// The cast assumes every list element is a FundDetail.
		FundDetail item = (FundDetail) items.get(position);
		// Only the amount goes through MoneyFormatter; all other fields are shown as the record
		// returns them.
		holder.amountView.setText(MoneyFormatter.format(item.getAmount()));
		holder.createTimeView.setText(item.getCreateTime());
		holder.numberView.setText(item.getNumber());
		holder.remarkView.setText(item.getRemark());
		holder.typeAffectView.setText(item.getTypeAffect());
		holder.typeDisView.setText(item.getTypeDis());
		return convertView;
	}

}
