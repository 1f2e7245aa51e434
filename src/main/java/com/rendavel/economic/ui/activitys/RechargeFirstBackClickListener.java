/*
 * Closes the first-recharge screen on click after setting result code 11, which the starting
 * screen receives in its result callback.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class RechargeFirstBackClickListener implements View.OnClickListener {

    final AccountRechargeFirstActivity activity;

    RechargeFirstBackClickListener(AccountRechargeFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(11);
        activity.finish();
    }
}
