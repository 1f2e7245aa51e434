/*
 * Broadcast receiver that reloads the launch screen's ad when the ZHUANTI async action arrives;
 * other actions and null intents are ignored.
 */
package com.rendavel.economic.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainActivityPushReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainActivityPushReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if ("com.rendavel.economic.ACTION_ASYNC_KEY_ZHUANTI".equals(action)) {
				activity.loadAd();
			}
		}
	}
}
