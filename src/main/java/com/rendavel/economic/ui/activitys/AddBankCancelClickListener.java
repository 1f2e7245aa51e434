/*
 * Closes the add-bank screen on click, without setting a result code before finishing.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class AddBankCancelClickListener implements View.OnClickListener {

    final AccountRechargeAddBankActivity activity;

    AddBankCancelClickListener(AccountRechargeAddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
