/*
 * Caches the header and record sub-views of one check-in row so CheckinAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.rendavel.economic.ui.adapter;

import android.view.View;
import android.widget.TextView;

class CheckinHolder {

	final CheckinAdapter adapter;
	
	CheckinHolder(CheckinAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView createTimeView;
	
	TextView pointsView;
	
	TextView descView;
	
	View item1;
	
	View item2;
}
