/*
 * Reacts to two app broadcasts for SunRecomendActivity. The topic action reloads the topic. A push
 * command whose INTENT_DATA1 text contains tab1 re-dispatches request 15 with the activity's
 * refreshCallback. A null intent and any other action are ignored.
 */
package com.rendavel.economic.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class SunRecomendReceiver extends BroadcastReceiver {

    final SunRecomendActivity activity;

    SunRecomendReceiver(SunRecomendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {

            String action = intent.getAction();
            if ("com.rendavel.economic.ACTION_ASYNC_KEY_ZHUANTI".equals(action)) {

                activity.loadTopic();

            } else if ("com.rendavel.economic.ACTION_PUSH_COMMAND".equals(action)) {

                String command = intent.getStringExtra("INTENT_DATA1");
                // The test is contains, not equals, so a command such as tab1,tab2 also triggers
                // the refresh.
                if (!TextUtils.isEmpty(command) && command.contains("tab1")) {
                    activity.dataLoader.dispatchHttp(activity.refreshCallback, 15);
                }
            }
        }
    }
}
