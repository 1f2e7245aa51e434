/*
 * Updates the resend-verification button from countdown messages: code 1 carries a Long count,
 * shown through timerText while positive and replaced by defaultText at zero or below.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Handler;
import android.os.Message;

class AccountWithDrawHandler extends Handler {
	final AccountWithDrawActivity activity;

	AccountWithDrawHandler(AccountWithDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Remaining seconds until the verification code can be resent
			long remaining = ((Long) msg.obj);
			if (remaining > 0) {

				String text = String
						.format(this.activity.timerText, new Object[] { Long
								.valueOf(remaining) });

				this.activity.resendVerifyButton.setText(text);
			} else {
				this.activity.resendVerifyButton
						.setText(this.activity.defaultText);
			}
			break;

		}

		// Other message codes are only passed to the base handler.
		super.handleMessage(msg);
	}
}
