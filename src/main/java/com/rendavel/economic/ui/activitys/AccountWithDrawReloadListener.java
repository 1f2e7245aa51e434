/*
 * Click handler that dismisses the activity's dialog before submitting the withdrawal again.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class AccountWithDrawReloadListener implements View.OnClickListener{
	final AccountWithDrawActivity activity;
	AccountWithDrawReloadListener(AccountWithDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.dismissDialog();
		this.activity.submitWithdraw();
	}
}
