package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.ui.views.slidviews.OnStartTaskListener;

class AccountAvailAssetRefreshListener implements OnStartTaskListener{
	final AccountAvailAssetActivity activity;

	AccountAvailAssetRefreshListener (AccountAvailAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartTask() {
		// Without a session no request is sent. The header is reset at once so the pull indicator
		// stops.
		if (this.activity.currentSession != null) {
			this.activity.dataHolder.sendRequest(this.activity.callback, 12,
					this.activity.currentSession.getUid(),
					this.activity.currentSession.getToken());
		} else {
			this.activity.slidLayout.resetHeader();
		}
	}
}
