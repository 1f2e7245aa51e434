/*
 * Caches a risk-history row's name and time views for RiskHistoryAdapter to rebind.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

/**
 * 项目风控历史List适配器ViewHolder
 *
 */
class RiskViewHolder {
	
	TextView timeView;
	TextView nameView;
	final RiskHistoryAdapter owner;
	
	RiskViewHolder(RiskHistoryAdapter adapter) {
		owner = adapter;
	}
	
}
