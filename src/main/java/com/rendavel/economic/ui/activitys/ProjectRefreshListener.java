/*
 * Runs the outer layout's refresh. It ends the list's own head task, resets the pending count, and
 * starts AsyncService with key 4 except on the first load. It then requests the banners as type 11
 * and page 1 of projects as type 0.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;

import com.rendavel.economic.services.AsyncService;
import com.rendavel.economic.ui.views.slidviews.OnTowTaskListener;

/**
 * description：刷新数据任务
 */
class ProjectRefreshListener implements OnTowTaskListener {

    final ProjectActivity activity;

    ProjectRefreshListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTask() {
        activity.projectListView.headComplete();
        // The count is reset before both dispatches, so the two requests sent next start from
        // zero.
        activity.requestCount=0;
        if (!activity.firstLoad){
            Intent intent=new Intent();
            intent.setClass(activity, AsyncService.class);
            intent.putExtra("async_key", 4);
            activity.startService(intent);
        }else {
            activity.firstLoad=false;
        }
        // The banner request goes out before the page request, and the page step is reset just
        // before the page request.
        activity.requester.dispatchMarket(activity.checkInCallback, 11);
        activity.pageStep=1;
        activity.requester.dispatchMarket(activity.checkInCallback, 0,"0","0",activity.pageStep);
    }
}
