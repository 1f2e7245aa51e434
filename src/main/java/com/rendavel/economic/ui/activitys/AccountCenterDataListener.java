/*
 * Logs the user out, dismisses any open dialogs and re-reads the current user, closing the account
 * center only when no user remains logged in.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

/**
 * 修改用户数据
 */
class AccountCenterDataListener implements View.OnClickListener {

    final AccountCenterActivity activity;

    AccountCenterDataListener(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.userManager.logout();
        if (activity.dialogHelper != null) {
            activity.dialogHelper.dismissAll();
        }
        activity.currentUser2 = activity.userManager.getCurrentUser();
        if (activity.currentUser2 == null) {
            activity.finish();
        }

    }
}
