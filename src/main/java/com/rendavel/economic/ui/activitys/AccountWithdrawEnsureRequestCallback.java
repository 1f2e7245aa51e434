/*
 * Handles the final withdraw submission (type 230) on the ensure screen. markPending shows
 * progress for the tracked type. On success it marks account and balance as changed and opens the
 * result screen with the request, withdraw info and bank card; on failure it shows a confirm
 * dialog with the message. retry re-sends the stored request through withdrawListener with the
 * current token.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;

class AccountWithdrawEnsureRequestCallback extends AbstractRequestCallback {
	final AccountWithdrawEnsureActivity ensureActivity;

	public AccountWithdrawEnsureRequestCallback(
			AccountWithdrawEnsureActivity ensureActivity, BaseActivity baseActivity, UserInfo userInfo,
			RequestDispatcher dispatcher) {
		super(baseActivity, userInfo, dispatcher);
		this.ensureActivity = ensureActivity;

		this.retryableTypes.add(230);
		this.countsAsRequest = true;

      this.trackedTypes.add(230);
	}

	@Override
	public void onProgress(long current, long total, int type) {
	}

	@Override
	public void onResult(ApiResponse response, UserInfo userInfo,
                         String result, int type) {
		// A refreshed user from the response replaces the account whose token retry uses.
		if (userInfo != null) {
			this.ensureActivity.account = userInfo;
		}
	}

	@Override
	public void onResultMessage(ApiResponse response, String result,
                                String message, int type, String extra) {

		switch (type) {
		case 230:
			
			if (result != null && response.getErrorCode().intValue() == 0) {
				// Static flags mark account and balance data as changed for code that checks them.
				AccountWithdrawEnsureActivity.accountChanged = true;
				AccountWithdrawEnsureActivity.balanceChanged = true;

				Intent intent = new Intent();
				intent.putExtra("INTENT_DATA",
						this.ensureActivity.withdrawRequest);
				intent.putExtra("INTENT_DATA1",
						this.ensureActivity.withdrawInfo);
				intent.putExtra("INTENT_DATA2",this.ensureActivity.bankCard);

				intent.setClass(this.ensureActivity,
						AccountWithdrawOkActivity.class);
				this.ensureActivity.startActivityForResult(intent,
						3);
			} else {
				// A blank message falls back to the server's own msg text.
				if (TextUtils.isEmpty(message)) {
					this.ensureActivity.showConfirmDialog(null, null,response.getMsg());
				} else {
					this.ensureActivity.showConfirmDialog(null, null,message);
				}

			}

			break;

		}

		// This class does not change requestCount itself, so whether progress hides depends on the
		// count as the base class leaves it.
		if (this.requestCount <= 0) {
			this.requestCount = 0;
			this.ensureActivity.hideProgress();
		}

	}

	@Override
	public void onFailure(Integer code, String message, int type) {
		super.onFailure(code, message, type);

		if (this.requestCount <= 0) {
			this.requestCount = 0;
			this.ensureActivity.hideProgress();
		}

	}

	@Override
	public void markPending(int type) {
		super.markPending(type);

		// Only type 230 is tracked, so only it shows the progress indicator.
		if (this.trackedTypes.contains(type)) {
			this.ensureActivity.showProgress();
		}

	}

	@Override
	public void retry(int type) {
		switch (type) {
		case 230:
			this.ensureActivity.requestSender
					.sendRequest(this.ensureActivity,
							this.ensureActivity.withdrawListener,
							230,
							this.ensureActivity.withdrawRequest,
							this.ensureActivity.account.getToken());
			break;

		}

	}
}
