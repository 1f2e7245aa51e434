/*
 * Starts a detail fetch of type 223 when the sliding layout begins its task. It sends the user id
 * in the params and the project id as an extra argument, along with the account token.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.data.bean.ProjectPageParams;
import com.rendavel.economic.ui.views.slidviews.OnStartTaskListener;

class ProjectDetailPagingListener implements OnStartTaskListener {
    
    final AccountProjectDetailActivity activity;
    
    ProjectDetailPagingListener(AccountProjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTask() {
        ProjectPageParams params = new ProjectPageParams();
        params.setFId(activity.account.getUid());
        activity.fetcher.dispatchHttp(activity.detailCallback, 
                223, params, activity.account.getToken(), activity.project.getProjectId());
    }
}
