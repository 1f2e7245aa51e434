/*
 * Pull-to-refresh task for the More screen. It starts AsyncService twice from the same Intent,
 * first with async_key 2 and then with 4, and resets the header right away without waiting for
 * either.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;

import com.rendavel.economic.services.AsyncService;
import com.rendavel.economic.ui.views.slidviews.OnStartTaskListener;

class MoreClearCacheSlideCallback implements OnStartTaskListener {
	final MoreActivity activity;

	MoreClearCacheSlideCallback(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartTask() {
		Intent intent = new Intent();
		intent.setClass(activity, AsyncService.class);
		intent.putExtra("async_key", 2);
		activity.startService(intent);
		intent.putExtra("async_key", 4);
		activity.startService(intent);
		activity.slidLayout.resetHeader();
	}
}
