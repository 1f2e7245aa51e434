/*
 * Updates the resend button and hint on the registration screen from countdown messages. Message
 * what 1 carries the remaining time in obj, which selects either the formatted timer label with
 * the hint and phone, or the normal label with the hint hidden.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CountdownHandler extends Handler {

    final RegisteSubmitActivity activity;

    CountdownHandler(RegisteSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:

                // obj must hold a boxed Long, because this cast unboxes through Long and any other
                // type throws.
                long leftTime = (long) msg.obj;

                // Zero counts as finished. A value of 1 shows the timer text formatted with 1, and
                // 0 restores the normal label.
                if (leftTime > 0) {
                    String title = String.format(activity.timerText, leftTime);
                    activity.regetButton.setText(title);

                    activity.infoVerifyView.setText(activity.infoVerifyHint + activity.phone);
                    activity.infoVerifyView.setVisibility(View.VISIBLE);
                } else {
                    activity.regetButton.setText(activity.normalText);

                    activity.infoVerifyView.setVisibility(View.GONE);
                }

                break;
        }

        super.handleMessage(msg);
    }
}
