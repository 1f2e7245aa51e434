/*
 * Click handler that returns result code 13, the same code the withdraw screen sets on success,
 * and then closes the screen.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class AccountWithdrawOkClickListener implements View.OnClickListener {
	final AccountWithdrawOkActivity activity;

	AccountWithdrawOkClickListener(AccountWithdrawOkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		this.activity.setResult(13);
		this.activity.finish();
	}
}
