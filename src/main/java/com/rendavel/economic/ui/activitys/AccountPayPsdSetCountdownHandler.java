/*
 * Updates the resend button from countdown messages: a what of 1 carries the remaining count as a
 * Long, which is formatted into timerText while positive and replaced by normalText at zero or
 * below.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Handler;
import android.os.Message;

class AccountPayPsdSetCountdownHandler extends Handler {

    final AccountPayPsdSetActivity activity;

    AccountPayPsdSetCountdownHandler(AccountPayPsdSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                // msg.obj must be a non-null Long, or this line throws.
                long value = (Long) msg.obj;
                if(value>0){
                    String text = String.format(activity.timerText, value);
                    activity.regetButton.setText(text);
                }else{
                    activity.regetButton.setText(activity.normalText);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
