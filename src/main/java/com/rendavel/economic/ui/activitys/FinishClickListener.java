/*
 * Click handler for the "web_shut" close button; it finishes the activity through the chrome
 * client's reference.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final CustomChromeClient client;

    FinishClickListener(CustomChromeClient chromeClient) {
        this.client = chromeClient;
    }

    @Override
    public void onClick(View v) {
        client.activity.finish();
    }
}
