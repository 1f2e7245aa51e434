/*
 * On click, dismisses the open dialog first and then dispatches request id 126 through
 * verifyClient with the activity's phone and the value 1. The activity's verifyCallback receives
 * the reply.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class RegisteSubmitResendClickListener implements View.OnClickListener {

    final RegisteSubmitActivity activity;

    RegisteSubmitResendClickListener(RegisteSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.verifyClient.dispatchUser(activity, activity.verifyCallback, 126, activity.phone, Integer.valueOf(1));
    }

}
