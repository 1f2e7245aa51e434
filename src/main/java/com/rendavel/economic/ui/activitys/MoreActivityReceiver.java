/*
 * Broadcast receiver for the More screen. A version broadcast updates the version state, a push
 * command mentioning tab4 starts a refresh, and the ZHUANTI broadcast reloads the banner.
 */
package com.rendavel.economic.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class MoreActivityReceiver extends BroadcastReceiver {
    final MoreActivity activity;

    MoreActivityReceiver(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (action.equals("com.rendavel.economic.ACTION_ASYNC_KEY_VERSION")) {
                activity.updateVersionState(true);
            } else if ("com.rendavel.economic.ACTION_PUSH_COMMAND".equals(action)) {
                String paramData = intent.getStringExtra("INTENT_DATA1");
                // The tab4 test is a substring match on INTENT_DATA1, and the isLoading check
                // keeps a new refresh from starting while one is already running.
                if (!TextUtils.isEmpty(paramData) && paramData.contains("tab4")
                        && !activity.slidLayout.isLoading()) {
                    activity.slidLayout.startRefresh();
                }

            } else if ("com.rendavel.economic.ACTION_ASYNC_KEY_ZHUANTI".equals(action)) {
                activity.loadBanner();
            }
        }
    }
}
