/*
 * Passes each menu slide status change to both the project adapter's scroll state and the frame
 * activity's status, so the two stay in step.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.ui.views.slidviews.OnItemStatusListener;

/**
 * description：投资菜单状态
 */
class ProjectSlideListener implements OnItemStatusListener {

    final ProjectActivity activity;

    ProjectSlideListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(int position) {
        activity.projectAdapter.setScrollState(position);
        activity.frameActivity.updateStatus(position);
    }
}
