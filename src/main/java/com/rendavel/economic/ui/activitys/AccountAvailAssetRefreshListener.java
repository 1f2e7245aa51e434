/*
 * Starts the available-assets refresh: with a user present it dispatches request type 12 with the
 * uid and token to the activity's response handler.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.ui.views.slidviews.OnStartTaskListener;

class AccountAvailAssetRefreshListener implements OnStartTaskListener{
	final AccountAvailAssetActivity activity;

	AccountAvailAssetRefreshListener (AccountAvailAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartTask() {
		if (this.activity.user != null) {
			this.activity.requestBuilder.dispatchHttp(this.activity.responseHandler, 12,
					this.activity.user.getUid(),
					this.activity.user.getToken());
		} else {
			// No request is sent without a user, so the header is collapsed at once.
			this.activity.slidLayout.resetHeader();
		}
	}
}
