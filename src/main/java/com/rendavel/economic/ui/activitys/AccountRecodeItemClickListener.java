/*
 * Item-click listener for the record list: it fetches the clicked position's item from the list's
 * adapter and shows a data-damaged toast when that item is null.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 记录条目点击
 */
class AccountRecodeItemClickListener implements AdapterView.OnItemClickListener {

    final AccountRecodeActivity activity;

    AccountRecodeItemClickListener(AccountRecodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // The adapter is taken from the clicked AdapterView, so the listener uses whatever adapter
        // is currently attached.
        Adapter listAdapter = l.getAdapter();
        Object fundDetail = listAdapter.getItem(position);
        if (fundDetail == null) {
            activity.showToast("数据损坏！");
        }
    }
}
