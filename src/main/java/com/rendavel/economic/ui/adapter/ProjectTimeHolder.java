/*
 * Holds three text views of a row and the RewardAdapter it was created for.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

class ProjectTimeHolder {

	TextView timeView;
	
	TextView amountView;
	
	TextView remarkView;
	
	final RewardAdapter adapter;
	
	ProjectTimeHolder(RewardAdapter adapter) {
		this.adapter = adapter;
	}
	
}
