/*
 * A head pull sends request type 5 for the activity's projectId, with no page number. A foot pull
 * does nothing, so the return plan list has no load-more step.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

class ReturnPlanPageListener implements OnHeadFootTaskListener {
    // 回款计划界面
    final ProjectReturnPlanActivity activity;


    ReturnPlanPageListener(ProjectReturnPlanActivity activity) {


        this.activity = activity;
    }

    @Override
    public void onHeadStart() {
        // 刷新数据加载机制回款计划界面数据加载

        activity.requestSender.send(activity.responseListener, 5, activity.projectId);
    }

    @Override
    public void onFootStart() {
    }
}
