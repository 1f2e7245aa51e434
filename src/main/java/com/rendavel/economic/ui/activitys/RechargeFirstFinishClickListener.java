/*
 * Finishes the first-recharge screen on click, without setting a result code first.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class RechargeFirstFinishClickListener implements View.OnClickListener {

    final AccountRechargeFirstActivity activity;

    RechargeFirstFinishClickListener(AccountRechargeFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
