/*
 * Caches a return row's amount, date and type views; ReturnListAdapter.getView creates and rebinds
 * it.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

/**
 * 项目回报List适配器ViewHolder
 *
 */
class ReturnViewHolder {
	
	TextView dateView;
	TextView amountView;
	TextView typeView;
	final ReturnListAdapter owner;
	
	ReturnViewHolder(ReturnListAdapter adapter) {
		owner = adapter;
	}
	
}
