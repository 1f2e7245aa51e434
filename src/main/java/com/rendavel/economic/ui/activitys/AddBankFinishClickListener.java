/*
 * Finishes the add-bank screen on click, like the cancel listener, without setting a result code
 * first.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class AddBankFinishClickListener implements View.OnClickListener {

    final AccountRechargeAddBankActivity activity;

    AddBankFinishClickListener(AccountRechargeAddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
