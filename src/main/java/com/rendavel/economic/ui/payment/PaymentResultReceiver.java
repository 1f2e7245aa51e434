/*
 * Receives the payment plugin's result broadcast and passes the upPay.Rsp string to the
 * controller's handleResponse; broadcasts with any other action are ignored.
 */
package com.rendavel.economic.ui.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class PaymentResultReceiver extends BroadcastReceiver {
    final PaymentController owner;

    PaymentResultReceiver(PaymentController owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.merchant.demo.broadcast".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // A missing extra yields a null string, which handleResponse treats like an empty
            // reply.
            String strResult = bundle.getString("upPay.Rsp");
            owner.handleResponse(strResult);
        }
    }
}
