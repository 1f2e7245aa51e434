/*
 * Receives a broadcast carrying a name and a card prefix, and shows the name in the first-recharge
 * screen's limit label when the entered card number starts with that prefix.
 */
package com.rendavel.economic.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class RechargeFirstAsyncReceiver extends BroadcastReceiver {
    
    final AccountRechargeFirstActivity activity;
    
    RechargeFirstAsyncReceiver(AccountRechargeFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String name = intent.getStringExtra("async_key_data1");
            String pre = intent.getStringExtra("async_key_data2");
            // Spaces are stripped, so "1234 5678" is compared as "12345678"; an empty card or
            // prefix leaves the label unchanged.
            String card = activity.cardNoEdit.getText().toString().trim().replaceAll(" ", "");
            if (!TextUtils.isEmpty(card)) {
                if (!TextUtils.isEmpty(pre)) {
                    if (card.startsWith(pre)) {
                        activity.limitDesc.setText(name);
                    }
                }
            }
        }
    }

}
