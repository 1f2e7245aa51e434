/*
 * Closes the add-bank screen whenever the dialog this listener is attached to is dismissed,
 * however the dismissal happens.
 */
package com.rendavel.economic.ui.activitys;

import android.content.DialogInterface;

class AddBankDismissListener implements DialogInterface.OnDismissListener {

    final AccountRechargeAddBankActivity activity;

    AddBankDismissListener(AccountRechargeAddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
