/*
 * Handles row taps on the history list by looking up the tapped item through activity.listView's
 * adapter; no other action is taken.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;
import android.widget.AdapterView;

class AccountJJBHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final AccountJJBHistoryActivity activity;

    AccountJJBHistoryItemClickListener(AccountJJBHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int location, long id) {
        activity.listView.getAdapter().getItem(location);
    }
}
