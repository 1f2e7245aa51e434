/*
 * Drives paging for the investment history list. A head pull resets pageNum to 1 and sends type 3;
 * a foot pull sends type 4 for the next page. Both use projectId and responseListener.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

class InvestHistoryPageListener implements OnHeadFootTaskListener {
    // 投资记录界面
    final ProjectInvestHistoryActivity activity;

    InvestHistoryPageListener(ProjectInvestHistoryActivity activity) {


        this.activity = activity;
    }

    @Override
    public void onHeadStart() {
        // 刷新数据加载机制投资记录界面数据加载
        activity.pageNum = 1;

        activity.requestSender.send(activity.responseListener, 3, activity.projectId, activity.pageNum);
    }

    @Override
    public void onFootStart() {
        // 加载更多投资记录界面数据加载
        activity.loadedCount = activity.investList.size();
        // With 25 records loaded and pageSize 10, integer division gives 2, so page 3 is
        // requested.
        activity.pageNum = (activity.loadedCount / activity.pageSize) + 1;

        activity.requestSender.send(activity.responseListener, 4, activity.projectId, activity.pageNum);
    }
}
