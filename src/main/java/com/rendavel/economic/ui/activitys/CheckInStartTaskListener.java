/*
 * Pulling to refresh sends check-in state request 120 for the current user through the activity's
 * data service to its reward record.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.data.bean.UserIdRequest;
import com.rendavel.economic.ui.views.slidviews.OnStartTaskListener;

/**
 * Pull to refresh asks for today's check-in state (request 120).
 */
class CheckInStartTaskListener implements OnStartTaskListener {
    final CheckInActivity activity;

    CheckInStartTaskListener(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTask() {
        UserIdRequest userIdRequest = new UserIdRequest();
        userIdRequest.setUserId("" + activity.currentUser6.getUid());
        activity.dataService.dispatchMarket(activity.rewardRecord, 120, userIdRequest, activity.currentUser6.getToken());
        // The header is closed right after sending rather than when the reply arrives.
        activity.slidLayout.resetHeader();
    }
}
