/*
 * Turns pull gestures on the history list into requests through activity.requestHelper: a header
 * pull asks for page 1 under tag 112, and a footer pull under tag 113 asks for the page after
 * those already shown. Both send the user's id, token and typeCode.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

class AccountJJBHistorySlidListener implements OnHeadFootTaskListener {

    final AccountJJBHistoryActivity activity;

    AccountJJBHistorySlidListener(AccountJJBHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadStart() {
        activity.pageNumber = 1;
        activity.requestHelper.dispatchMarket(activity.loadTask, 112, activity.account.getUid(), activity.account.getToken(),activity.typeCode, activity.pageNumber);
    }

    @Override
    public void onFootStart() {
        activity.pageStart = activity.items.size();
        // E.g. 20 items with pageSize 10 gives page 3.
        activity.pageNumber = activity.pageStart/activity.pageSize;
        activity.pageNumber = activity.pageNumber + 1;
        activity.requestHelper.dispatchMarket(activity.loadTask, 113, activity.account.getUid(), activity.account.getToken(),activity.typeCode, activity.pageNumber);
    }
}
