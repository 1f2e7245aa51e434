/*
 * Handles the launch screen's messages on the main thread. Message 0 records the app version and
 * opens FrameActivity, message 1 opens MainNavigateActivity, and message 2 starts AsyncService
 * with async_key 4. Messages 0 and 1 both forward the target page and its data, set
 * FLAG_ACTIVITY_CLEAR_TOP, mark navigation on the activity helper and finish this screen.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.services.AsyncService;

import java.io.Serializable;

class MainActivityHandler extends Handler {
    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent;
        switch (msg.what) {
            case 0:
                // Once one navigation has finished the activity, a later message 0 or 1 does
                // nothing, because of this isFinishing check.
                if (!activity.isFinishing()) {
                    // appVersion is saved under KEY_ISFIRST_STR on this path only, not for message
                    // 1.
                    SharedPrefsUtil.savePreference(activity, "KEY_ISFIRST_STR",
                            activity.appVersion);
                    intent = new Intent();
                    intent.setClass(activity, FrameActivity.class);
                    intent.putExtra("INTENT_PAGE", activity.targetPage);
                    // The cast to Serializable selects the putExtra overload; targetData must
                    // implement Serializable at run time, or the cast throws.
                    intent.putExtra("INTENT_PAGE_DATA",
                            (Serializable) activity.targetData);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.activityHelper.setNavigating(true);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            case 1:

                if (!activity.isFinishing()) {
                    intent = new Intent();
                    intent.setClass(activity, MainNavigateActivity.class);
                    intent.putExtra("INTENT_PAGE", activity.targetPage);
                    intent.putExtra("INTENT_PAGE_DATA",
                            (Serializable) activity.targetData);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.activityHelper.setNavigating(true);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;

            // Message 2 skips the isFinishing check and does not leave the screen.
            case 2:
                intent = new Intent();
                intent.setClass(activity, AsyncService.class);
                intent.putExtra("async_key", 4);
                activity.startService(intent);
                break;
        }

    }
}
