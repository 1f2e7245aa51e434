/*
 * Opens the return details of a tapped investment record. The item is read from the list's adapter
 * at the clicked position and sent to AccountInvestReturnActivity together with the activity's
 * account.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rendavel.economic.database.entity.InvestRecord;

class AccountInvestItemClickListener implements
        AdapterView.OnItemClickListener {

    final AccountInvestListActivity activity;

    AccountInvestItemClickListener(AccountInvestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1,
                            int position, long l) {
        Adapter adapter = parent.getAdapter();
        Object obj = adapter.getItem(position);
        // A null item shows a "data damaged" toast instead of opening the screen. The cast below
        // assumes the adapter holds InvestRecord items.
        if (obj != null) {
            InvestRecord invest = (InvestRecord) obj;
            Intent intent = new Intent();
            intent.setClass(activity,
                    AccountInvestReturnActivity.class);
            // The account goes under INTENT_DATA and the record under INTENT_DATA1.
            intent.putExtra("INTENT_DATA", activity.account);
            intent.putExtra("INTENT_DATA1",
                    invest);
            activity.startActivity(intent);
        } else {
            activity.showToast("数据损坏！");
        }

    }

}
