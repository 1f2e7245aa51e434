/*
 * Starts the share-task request for the share list's pull-to-refresh. A head refresh sends type
 * 124 through requestHelper.dispatchMarket with the user id in ProjectIdParams and the user's
 * token, and the reply goes to taskLoader. A foot load sends nothing.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

/**
 * 分享界面数据加载
 */
class AccountShareJinMiPagingListener implements OnHeadFootTaskListener {

    final AccountShareJinMiActivity activity;

    AccountShareJinMiPagingListener(AccountShareJinMiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadStart() {
        ProjectIdParams params = new ProjectIdParams();
        params.setFId(activity.account.getUid());
        activity.requestHelper.dispatchMarket(activity.taskLoader, 124, params,
                activity.account.getToken());
    }

    /**
     * With an empty body, a load-more gesture starts no request.
     */
    @Override
    public void onFootStart() {

    }
}
