/*
 * Drives the project list's pull-down refresh and load-more. A head pull resets the header and
 * pending count, starts AsyncService with key 4 except on the first load, and requests page 1 as
 * type 0. A foot pull computes the next page and requests it as type 1.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;

import com.rendavel.economic.services.AsyncService;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

/**
 * description：下拉刷新与加载更多监听
 */

class ProjectPagingListener2 implements OnHeadFootTaskListener {
    final ProjectActivity activity;

    ProjectPagingListener2(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadStart() {
        activity.slidTowLayout.resetHeader();
        activity.requestCount=0;
        // The first head pull only clears firstLoad, so the service starts from the second refresh
        // on.
        if (!activity.firstLoad){
            Intent intent=new Intent();
            intent.setClass(activity, AsyncService.class);
            intent.putExtra("async_key", 4);
            activity.startService(intent);
        }else {
            activity.firstLoad=false;
        }
        activity.pageStep=1;
        activity.requester.dispatchMarket(activity.checkInCallback, 0,"0","0",activity.pageStep);
    }

    @Override
    public void onFootStart() {
        activity.pageCount=activity.projects.size();
        if (activity.pageSize>0){
            // Both branches give the same page: 25 loaded with pageSize 10 gives 2 + 1 = 3, and 20
            // loaded also gives 3. With pageSize 0, pageStep keeps its old value.
            if (activity.pageCount%activity.pageSize==0){
                activity.pageStep=activity.pageCount/activity.pageSize;
                activity.pageStep+=1;
            }else {
                activity.pageStep=activity.pageCount/activity.pageSize;
                activity.pageStep+=1;
            }
        }
        activity.requester.dispatchMarket(activity.checkInCallback, 1,"0","0",activity.pageStep);
    }
}
