/*
 * Turns the list's pull gestures into page requests: a header pull reloads page 1 under tag 211,
 * and a footer pull asks for the page after the rows already held under tag 212, both sent through
 * activity.dataHelper with the user's id, token and, when returnInfo is set, its project id.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

class AccountInvestReturnSlidListener implements OnHeadFootTaskListener {

    final AccountInvestReturnActivity activity;

    AccountInvestReturnSlidListener(AccountInvestReturnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadStart() {
        activity.pageNumber = 1;
        ProjectIdParams params = new ProjectIdParams();
        params.setFId(activity.account.getUid());
        if (activity.returnInfo!=null) {
            params.setProjId(activity.returnInfo.getProjectId());
        }
        activity.dataHelper.dispatchHttp(activity.loadTask, 211,params,activity.account.getToken(), activity.pageNumber);
    }

    @Override
    public void onFootStart() {
        activity.loadedCount = activity.items.size();
        // Integer division gives the number of full pages held; e.g. 25 items with pageSize 10
        // gives 2, so page 3 is requested. A pageSize of 0 would throw ArithmeticException here.
        activity.pageNumber = activity.loadedCount/activity.pageSize;
        activity.pageNumber = activity.pageNumber + 1;

        ProjectIdParams params = new ProjectIdParams();
        params.setFId(activity.account.getUid());
        if (activity.returnInfo!=null) {
            params.setProjId(activity.returnInfo.getProjectId());
        }
        activity.dataHelper.dispatchHttp(activity.loadTask, 212, params, activity.account.getToken(),activity.pageNumber);
    }
}
