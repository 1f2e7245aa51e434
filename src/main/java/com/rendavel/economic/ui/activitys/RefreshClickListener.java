/*
 * Click handler passed with the bridge's text dialog; a click calls statHelper.dismissAll, skipped
 * while statHelper is null.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final WebPageActivity activity;

    RefreshClickListener(WebPageActivity page) {
        activity = page;
    }

    @Override
    public void onClick(View v) {
        if (activity.statHelper != null)
            activity.statHelper.dismissAll();
    }
}
