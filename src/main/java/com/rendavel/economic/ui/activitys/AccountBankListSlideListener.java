/*
 * Pull-to-refresh listener for the bank account list. Pulling the header sends request 202 for the
 * current user's uid, and pulling the footer does nothing.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

class AccountBankListSlideListener implements OnHeadFootTaskListener {
	final AccountBankListActivity activity;

	AccountBankListSlideListener(AccountBankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeadStart() {

		ProjectIdParams paramReq =new ProjectIdParams();
		paramReq.setFId(activity.user.getUid());

		// The reply goes to the activity's responseHandler, and the user's token is sent along
		// with the params.
		activity.httpDispatcher.dispatchHttp(activity.responseHandler,202, paramReq,activity.user.getToken());

	}

	@Override
	public void onFootStart() {
	}
}
