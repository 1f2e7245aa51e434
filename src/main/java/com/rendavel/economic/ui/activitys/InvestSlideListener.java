/*
 * On a completed slide gesture, marks the invest activity as started, calls submitInvest, then
 * resets the slide header. The started flag lets a balance result offer recharge.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.ui.views.slidviews.OnStartTaskListener;

// 滑动投资
class InvestSlideListener implements OnStartTaskListener {
    // 投资界面
    final ProjectInvestActivity activity;

    InvestSlideListener(ProjectInvestActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onStartTask() {

        activity.started = true;
        activity.submitInvest();
        activity.slidLayout.resetHeader();
    }
}
