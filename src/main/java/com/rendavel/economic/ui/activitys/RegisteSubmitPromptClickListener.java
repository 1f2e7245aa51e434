/*
 * Serves the prompt dialog opened after a successful request 126 in RegisteSubmitCallback. It
 * reaches the activity through that callback, starts a customer service call through
 * RechargeHelper, and then dismisses the dialog.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

import com.rendavel.economic.ui.payment.RechargeHelper;

class RegisteSubmitPromptClickListener implements View.OnClickListener {

    final RegisteSubmitCallback callback;

    RegisteSubmitPromptClickListener(RegisteSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        RechargeHelper.callCustomerService(callback.activity);
        callback.activity.dismissDialog();
    }
}
