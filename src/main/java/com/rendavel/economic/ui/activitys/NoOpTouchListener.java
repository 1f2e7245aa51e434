/*
 * Touch listener for failureView; returning false consumes nothing, so the view's normal touch
 * handling still runs.
 */
package com.rendavel.economic.ui.activitys;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final WebPageActivity activity;

    NoOpTouchListener(WebPageActivity page) {
        activity = page;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
