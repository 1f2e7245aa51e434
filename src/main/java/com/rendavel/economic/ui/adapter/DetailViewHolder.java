/*
 * Plain holder of six row text views plus a back-reference to the ProjectTimeAdapter passed at
 * construction.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

class DetailViewHolder {
	
	TextView nameView;
	TextView amountView;
	TextView timeView;
	TextView rateView;
	TextView statusView;
	TextView dateView;
	final ProjectTimeAdapter owner;
	
	DetailViewHolder(ProjectTimeAdapter adapter) {
		owner = adapter;
	}
	
}
