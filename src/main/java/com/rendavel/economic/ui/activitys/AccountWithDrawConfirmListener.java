/*
 * Click handler that dismisses the withdraw screen's loading dialog; the null check covers a
 * screen where that dialog was never created.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class AccountWithDrawConfirmListener implements View.OnClickListener{
	final AccountWithDrawActivity activity;

	AccountWithDrawConfirmListener(AccountWithDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.dismiss();
		}
	}
}
