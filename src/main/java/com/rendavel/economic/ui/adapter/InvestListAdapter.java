/*
 * Feeds a ListView with ProjectInvest records, one row per element showing creation time, investor
 * name and amount. setItems, or its alias setData, swaps in a new list and refreshes the view.
 * getView inflates a row when needed, caches its three text views in an InvestViewHolder kept in
 * the row's tag, and rebinds that holder when the row is reused.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.ProjectInvest;

import java.util.ArrayList;

/**
 * 项目投资List适配器
 *
 */
public class InvestListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * getView casts each element, so every element must be a ProjectInvest; the list starts empty,
	 * so getCount is 0 before any data arrives.
	 */
	private ArrayList items = new ArrayList();
	
	public InvestListAdapter(Context ctx){
		context = ctx;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * A null argument is ignored and the current list kept; otherwise the list is stored by
	 * reference, not copied, and the view refreshed.
	 */
	public void setItems(ArrayList items){
		if(items!=null){
			this.items = items;
			notifyDataSetChanged();
		}
	}

	public void setData(ArrayList items){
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
		InvestViewHolder holder ;
		// Fresh rows, and a recycled view with no holder (the list's pull header), are inflated; a
		// recycled row carries its holder in its tag.
		if(convertView==null || convertView.getTag()==null){
			holder = new InvestViewHolder(this);
			convertView = inflater.inflate(R.layout.item_project_invests_list, null);
			
			holder.createTimeView = (TextView)convertView.findViewById(R.id.fCreateTime);
			holder.nameView = (TextView)convertView.findViewById(R.id.fName);
			holder.amountView = (TextView)convertView.findViewById(R.id.fInvestAmount);
			convertView.setTag(holder);
		}else{
			holder = (InvestViewHolder) convertView.getTag();
		}
		ProjectInvest t = (ProjectInvest) items.get(position);
		
		holder.createTimeView.setText(t.getCreateTime());
		holder.nameView.setText(t.getName());
		holder.amountView.setText(t.getInvestAmount());
		
		return convertView;
	}
	
}
