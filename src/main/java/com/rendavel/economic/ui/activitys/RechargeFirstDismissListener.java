/*
 * Finishes the first-recharge screen as soon as the dialog this listener is attached to is
 * dismissed, however that happens.
 */
package com.rendavel.economic.ui.activitys;

import android.content.DialogInterface;

class RechargeFirstDismissListener implements DialogInterface.OnDismissListener {

    final AccountRechargeFirstActivity activity;

    RechargeFirstDismissListener(AccountRechargeFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
