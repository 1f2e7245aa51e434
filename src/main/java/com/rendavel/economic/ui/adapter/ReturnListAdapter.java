/*
 * Feeds a ListView with ProjectReturn records, one row per element showing amount, date and type
 * text. setItems, or its alias setData, replaces the list and refreshes the view. getView inflates
 * a row when needed, caches its three text views in a ReturnViewHolder stored in the row tag, and
 * rebinds that holder when the row is recycled.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.ProjectReturn;

import java.util.ArrayList;

/**
 * 项目回报List适配器
 *
 */
public class ReturnListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Each element must be a ProjectReturn, as getView casts it; the list starts empty, so no rows
	 * show before data arrives.
	 */
	private ArrayList items = new ArrayList();
	
	public ReturnListAdapter(Context ctx){
		context = ctx;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Null is ignored and the old list kept; otherwise the list is stored by reference and the
	 * view refreshed.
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
		ReturnViewHolder holder ;
		// Recycled rows reuse the holder stored in their tag instead of looking views up again; a
		// recycled view with no holder (the list's pull header) is inflated anew.
		if(convertView==null || convertView.getTag()==null){
			holder = new ReturnViewHolder(this);
			convertView = inflater.inflate(R.layout.item_project_returns_list, null);
			
			holder.amountView = (TextView)convertView.findViewById(R.id.fAmount);
			holder.dateView = (TextView)convertView.findViewById(R.id.fDate);
			holder.typeView = (TextView)convertView.findViewById(R.id.typeDis);
			convertView.setTag(holder);
		}else{
			holder = (ReturnViewHolder) convertView.getTag();
		}
		ProjectReturn t = (ProjectReturn) items.get(position);
		
		holder.amountView.setText(t.getAmount());
		holder.dateView.setText(t.getDate());
		holder.typeView.setText(t.getTypeDisplay());
		
		return convertView;
	}
	
}
