/*
 * Handles row taps on the list by reading the item at the tapped position from the list's own
 * adapter; only a null item has an effect, a toast on the activity reporting damaged data.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class AccountInvestReturnItemClickListener implements AdapterView.OnItemClickListener {

    final AccountInvestReturnActivity activity;

    AccountInvestReturnItemClickListener(AccountInvestReturnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int location, long id) {
        Adapter adapter = (Adapter)adapterView.getAdapter();
        Object item = adapter.getItem(location);
        if(item==null){
            activity.showToast("数据损坏！");
        }
    }
}
