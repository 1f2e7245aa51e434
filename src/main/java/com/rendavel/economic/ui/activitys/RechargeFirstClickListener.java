/*
 * Opens the first-recharge screen on click from the pay-password verify screen, starting it for a
 * result under request code 1.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

class RechargeFirstClickListener implements View.OnClickListener {

    final AccountPayPsdVerifyActivity activity;

    RechargeFirstClickListener(AccountPayPsdVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, AccountRechargeFirstActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
