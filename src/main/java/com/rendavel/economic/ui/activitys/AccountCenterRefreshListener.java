package com.rendavel.economic.ui.activitys;

import android.view.View;

/**
 * 刷新用功能数据
 */
class AccountCenterRefreshListener implements View.OnClickListener {

    final AccountCenterActivity activity;

    AccountCenterRefreshListener(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog manager may not be set yet; the tap does nothing then.
        if (activity.dialogHelper != null) {
            activity.dialogHelper.dismissAll();
        }
    }
}
