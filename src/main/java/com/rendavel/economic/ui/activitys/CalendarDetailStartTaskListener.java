/*
 * Wires the list's pull gestures: pulling the head resends day query 228 to the activity's
 * presenter, and pulling the foot only closes it.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

/**
 * Pull to refresh loads the day's payments (request 228).
 */
class CalendarDetailStartTaskListener implements OnHeadFootTaskListener {
    final CalendarDetailActivity activity;

    CalendarDetailStartTaskListener(CalendarDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadStart() {
        activity.calendarRecorder.dispatchHttp(activity.presenter, 228, activity.currentUser5.getUid(),
                activity.currentUser5.getToken(), activity.repaymentRecord.getExtra());
    }

    @Override
    public void onFootStart() {
        // The footer is closed at once because no further page is ever requested.
        activity.listView.resetFooter();
    }
}
