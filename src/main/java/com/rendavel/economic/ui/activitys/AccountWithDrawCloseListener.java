/*
 * Click handler that closes the withdraw screen by finishing its activity, with no further checks.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class AccountWithDrawCloseListener implements View.OnClickListener{
	final AccountWithDrawActivity activity;

	AccountWithDrawCloseListener(AccountWithDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
