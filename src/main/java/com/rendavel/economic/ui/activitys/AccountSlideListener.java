/*
 * Runs when the account screen's pull-to-refresh starts. It starts AsyncService with async_key 4
 * on every call except the first, then asks for data type 12 for the logged-in user, or resets the
 * header at once when there is no user.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;

import com.rendavel.economic.services.AsyncService;
import com.rendavel.economic.ui.views.slidviews.OnStartTaskListener;

class AccountSlideListener implements OnStartTaskListener {

    final AccountActivity activity;

    AccountSlideListener(AccountActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onStartTask() {
		// firstLoad only skips the service start on the first call; it is cleared here so every
		// later pull starts the service.
		if (!activity.firstLoad) {
            Intent isLoop = new Intent();
            isLoop.setClass(activity, AsyncService.class);
            isLoop.putExtra("async_key", 4);
            activity.startService(isLoop);
        } else {
            activity.firstLoad = false;
        }

        // Without a user no request is sent and no response will end the refresh, so the header is
        // reset directly.
        if (activity.user != null) {
            activity.requestBuilder.dispatchHttp(activity.responseHandler,
                    12, activity.user.getUid(),
                    activity.user.getToken());
        } else {
            activity.slidLayout.resetHeader();
        }
	}

}
