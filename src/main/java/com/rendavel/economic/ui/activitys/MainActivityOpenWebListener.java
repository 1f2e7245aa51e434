/*
 * Click handler for an ad link. It marks the ad as handled, clears the navigating flag and opens
 * WebNormalActivity with the URL it was built with, without finishing the launch screen.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

class MainActivityOpenWebListener implements View.OnClickListener {
	final MainActivity activity;
	private final String url;

	MainActivityOpenWebListener(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		activity.setAdHandled(true);
		Intent intent = new Intent();
		intent.putExtra("INTENT_DATA", url);
		intent.setClass(activity, WebNormalActivity.class);
		activity.activityHelper.setNavigating(false);
		activity.startActivity(intent);
	}
}
