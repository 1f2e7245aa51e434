/*
 * Drives paging of the message list. Pulling the head reloads page 1 with request type 217, and
 * pulling the foot asks for the next page with type 218; both requests are keyed by the account
 * uid and token.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

/**
 * description：分页监听器
 */

class MoreMessagesPagingListener implements OnHeadFootTaskListener{
    final MoreMessagesActivity activity;

    MoreMessagesPagingListener(MoreMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadStart() {
        activity.pageStep=1;
        ProjectIdParams params=new ProjectIdParams();
        params.setFId(activity.account.getUid());
        activity.requester.dispatchMarket(activity.loadCallback, 217,params,activity.account.getToken(),activity.pageStep);
    }

    @Override
    public void onFootStart() {
        // The next page comes from the count loaded so far: 25 messages with pageSize 10 gives
        // 25/10 = 2, plus 1, so page 3 is requested.
        activity.pageCount=activity.messages.size();
        activity.pageStep=activity.pageCount/activity.pageSize;
        activity.pageStep+=1;

        ProjectIdParams params=new ProjectIdParams();
        params.setFId(activity.account.getUid());
        activity.requester.dispatchMarket(activity.loadCallback, 218,params,activity.account.getToken(),activity.pageStep);
    }
}
