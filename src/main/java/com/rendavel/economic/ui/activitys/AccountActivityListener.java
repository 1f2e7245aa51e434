/*
 * Forwards page clicks from a pager adapter to the account screen, which toggles its info display;
 * the clicked position is ignored.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.ui.adapter.OnPageClickListener;

class AccountActivityListener implements OnPageClickListener {

    final AccountActivity activity;

    AccountActivityListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageClick(int position) {
        activity.toggleShowInfo();
    }
}
