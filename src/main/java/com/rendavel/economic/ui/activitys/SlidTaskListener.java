/*
 * Pull listener installed on slidLayout by bindListeners; starting a task clears the sign-in
 * attempt count and resets the header.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.ui.views.slidviews.OnStartTaskListener;

class SlidTaskListener implements OnStartTaskListener {
    final WebPageActivity activity;

    SlidTaskListener(WebPageActivity page) {
        activity = page;
    }

    @Override
    public void onStartTask() {
        activity.resetSignAttempts();
        activity.slidLayout.resetHeader();
    }
}
