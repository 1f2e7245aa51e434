/*
 * Finishes the withdraw activity when a dialog closes; the withdraw callback attaches it to the
 * dialog shown after a successful submission (type 207).
 */
package com.rendavel.economic.ui.activitys;

import android.content.DialogInterface;

class AccountWithDrawDismissListener implements DialogInterface.OnDismissListener{
	final AccountWithDrawRequestCallback requestCallback;

	AccountWithDrawDismissListener(AccountWithDrawRequestCallback requestCallback) {
		this.requestCallback = requestCallback;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		requestCallback.withDrawActivity.finish();
	}
}
