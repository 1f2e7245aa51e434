/*
 * Click handler that starts CheckVersionService with async_key 1 and then dismisses the activity's
 * dialog; the check itself runs in the service.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

import com.rendavel.economic.services.CheckVersionService;

class MoreCheckUpdateListener implements View.OnClickListener {
    final MoreActivity activity;

    MoreCheckUpdateListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, CheckVersionService.class);
        intent.putExtra("async_key", 1);
        activity.startService(intent);
        activity.dismissDialog();
    }
}
