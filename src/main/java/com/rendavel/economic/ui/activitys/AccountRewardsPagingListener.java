/*
 * Starts the reward-list requests for pull-to-refresh and load-more through
 * activity.cache.dispatchMarket. Each request carries the user id, the token and the page number.
 * A head refresh sends type 114 for page 1, and a foot load sends type 115 for the next page.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

/**
 * 收益明细分页
 */
class AccountRewardsPagingListener implements OnHeadFootTaskListener {

    final AccountRewardsActivity activity;

    AccountRewardsPagingListener(AccountRewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadStart() {
        activity.pageNumber = 1;
        activity.cache.dispatchMarket(activity.asyncCallback, 114, activity.user.getUid(), activity.user.getToken(), activity.pageNumber);
    }

    @Override
    public void onFootStart() {
        activity.pageIndex = activity.records.size();
        // pageSize is set from the server's limit in AccountRewardsRequest. For example, 30
        // records with a limit of 15 give 2, so page 3 is requested next.
        activity.pageNumber = activity.pageIndex / activity.pageSize;
        activity.pageNumber++;

        activity.cache.dispatchMarket(activity.asyncCallback, 115, activity.user.getUid(), activity.user.getToken(), activity.pageNumber);
    }
}
