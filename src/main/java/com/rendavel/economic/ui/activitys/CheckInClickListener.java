package com.rendavel.economic.ui.activitys;

import android.view.View;

import com.rendavel.economic.data.bean.UserIdRequest;

/**
 * Manual check-in from the options dialog: closes the dialog and sends the sign-in request 121.
 */
class CheckInClickListener implements View.OnClickListener {
    final CheckInActivity activity;

    CheckInClickListener(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        UserIdRequest userIdRequest = new UserIdRequest();
        userIdRequest.setUserId("" + activity.currentUser6.getUid());
        activity.dataService.dispatchMarket(activity.rewardRecord, 121, userIdRequest, activity.currentUser6.getToken());
    }
}
