/*
 * Skip button handler. It cancels the ad countdown so that onFinish will not post as well, then
 * posts the same message the timer would: 0, or 1 on first run.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class MainActivitySkipListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivitySkipListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adCountdown.cancel();
        if (!activity.isFirstRun) {
            activity.adTimeoutHandler.sendEmptyMessage(0);
        } else {
            activity.adTimeoutHandler.sendEmptyMessage(1);
        }

    }
}
