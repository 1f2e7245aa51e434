/*
 * Item-click listener for the rewards list; on a click it only looks up the item at that position
 * in activity.recordList's adapter.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;
import android.widget.AdapterView;

/**
 * 收益明细条目点击
 */
class AccountRewardsItemClickListener implements AdapterView.OnItemClickListener {

    final AccountRewardsActivity activity;

    AccountRewardsItemClickListener(AccountRewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View convertView, int position, long id) {
        activity.recordList.getAdapter().getItem(position);
    }
}
