/*
 * Retry button of the controller's failure dialog: it only dismisses the dialog and starts no new
 * payment.
 */
package com.rendavel.economic.ui.payment;

import android.view.View;

class PaymentRetryClickListener implements View.OnClickListener {
    final PaymentController owner;

    PaymentRetryClickListener(PaymentController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.dismissDialog();
    }
}
