/*
 * Caches an invest row's three text views; InvestListAdapter.getView fills it and stores it in the
 * row tag.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

/**
 * 项目投资List适配器ViewHolder
 *
 */
class InvestViewHolder {
	
	TextView nameView;
	TextView createTimeView;
	TextView amountView;
	final InvestListAdapter owner;
	
	InvestViewHolder(InvestListAdapter adapter) {
		owner = adapter;
	}
	
}
