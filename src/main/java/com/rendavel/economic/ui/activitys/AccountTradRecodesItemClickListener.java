/*
 * Handles taps on the trade-record list: it looks up the tapped item through the parent's adapter
 * and shows a data-corrupted toast when that item is null.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class AccountTradRecodesItemClickListener implements AdapterView.OnItemClickListener{
	final AccountTradRecodesActivity activity;

	AccountTradRecodesItemClickListener (AccountTradRecodesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		Object item = ((Adapter) parent.getAdapter()).getItem(position);
        if(item==null){
        	activity.showToast("数据损坏！");
        }
	}
}
