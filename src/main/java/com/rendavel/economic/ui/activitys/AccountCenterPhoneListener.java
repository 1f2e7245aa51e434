/*
 * Logs the user out and sends them to InputPhoneActivity to enter a phone number, then dismisses
 * the dialog and closes the account center.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

/**
 * 手机号改变
 */
class AccountCenterPhoneListener implements View.OnClickListener {

    final AccountCenterActivity activity;

    AccountCenterPhoneListener(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.userManager.logout();
        Intent intent = new Intent();
        intent.setClass(activity, InputPhoneActivity.class);
        activity.startActivity(intent);
        activity.dismissDialog();
        activity.finish();
    }
}
