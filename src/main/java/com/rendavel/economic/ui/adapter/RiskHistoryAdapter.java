/*
 * Feeds a ListView with ProjectRiskmng records, one row per element showing name and time.
 * setItems replaces the list and refreshes the view. getView inflates a row only when no view is
 * offered for reuse, caching its two text views in a RiskViewHolder in the row tag.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.ProjectRiskmng;

import java.util.ArrayList;

/**
 * 项目风控历史List适配器
 *
 */
public class RiskHistoryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Elements must be ProjectRiskmng; the list is empty until setItems, so getCount starts at 0.
	 */
	private ArrayList items = new ArrayList();
	
	public RiskHistoryAdapter(Context ctx){
		context = ctx;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Null is ignored; otherwise the list is kept by reference, not copied.
	 */
	public void setItems(ArrayList items){
		if(items!=null){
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
		RiskViewHolder holder ;
		// Any recycled view is expected to carry a RiskViewHolder in its tag.
		if(convertView==null){
			holder = new RiskViewHolder(this);
			convertView = inflater.inflate(R.layout.item_project_riskhistory_list, null);
			
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}else{
			holder = (RiskViewHolder) convertView.getTag();
		}
		ProjectRiskmng t = (ProjectRiskmng) items.get(position);
		
		holder.nameView.setText(t.getName());
		holder.timeView.setText(t.getTime());
		
		return convertView;
	}
	
}
