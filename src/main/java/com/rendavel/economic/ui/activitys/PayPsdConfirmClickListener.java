package com.rendavel.economic.ui.activitys;

import android.view.View;

class PayPsdConfirmClickListener implements View.OnClickListener {

    final AccountPayPsdVerifyActivity activity;

    PayPsdConfirmClickListener(AccountPayPsdVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The confirm button does nothing itself and delegates entirely to dismissDialog.
        activity.dismissDialog();
    }
}
