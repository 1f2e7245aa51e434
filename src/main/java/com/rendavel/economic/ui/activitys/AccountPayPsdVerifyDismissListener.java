/*
 * Closes the verify screen when its dialog is dismissed while activity.bankList is null or empty;
 * with at least one entry the screen stays open.
 */
package com.rendavel.economic.ui.activitys;

import android.content.DialogInterface;

class AccountPayPsdVerifyDismissListener implements DialogInterface.OnDismissListener {

    final AccountPayPsdVerifyActivity activity;
    AccountPayPsdVerifyDismissListener(AccountPayPsdVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.bankList == null || activity.bankList.size() <= 0) {
            activity.finish();
        }
    }
}
