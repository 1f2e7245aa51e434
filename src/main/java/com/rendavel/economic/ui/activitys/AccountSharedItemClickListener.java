/*
 * Reacts to taps on the shared list by looking up the tapped position's item through the
 * activity's list adapter, not the parent argument.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;
import android.widget.AdapterView;

class AccountSharedItemClickListener implements
		AdapterView.OnItemClickListener {
	final AccountSharedsActivity activity;

	AccountSharedItemClickListener(AccountSharedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		this.activity.listView.getAdapter().getItem(position);
       
	}
}
