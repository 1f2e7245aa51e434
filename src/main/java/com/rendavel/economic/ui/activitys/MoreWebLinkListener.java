/*
 * Click handler that opens WebNormalActivity with the URL given at construction, passed as
 * INTENT_DATA; the More screen is not finished.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

class MoreWebLinkListener implements View.OnClickListener {
	final MoreActivity activity;
	private final String url;

	MoreWebLinkListener(MoreActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		intent.putExtra("INTENT_DATA", url);
		intent.setClass(activity, WebNormalActivity.class);
		activity.startActivity(intent);
	}
}
