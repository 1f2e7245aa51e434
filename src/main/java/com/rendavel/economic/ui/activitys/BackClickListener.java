/*
 * Forwards clicks to adjustTopBarPadding, which exits fullscreen video, steps back in web history
 * or finishes.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WebPageActivity activity;

    BackClickListener(WebPageActivity page) {
        activity = page;
    }

    @Override
    public void onClick(View v) {
        activity.adjustTopBarPadding();
    }
}
