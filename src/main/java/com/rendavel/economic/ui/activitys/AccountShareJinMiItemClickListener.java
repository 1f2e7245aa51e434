/*
 * Item-click listener for the share task list; on a click it only looks up the adapter item at the
 * clicked position.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;
import android.widget.AdapterView;

/**
 * 分享任务点击
 */
class AccountShareJinMiItemClickListener implements AdapterView.OnItemClickListener {

    final AccountShareJinMiActivity activity;

    AccountShareJinMiItemClickListener(AccountShareJinMiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View convertView, int position, long id) {
        l.getAdapter().getItem(position);

    }
}
