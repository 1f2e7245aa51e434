/*
 * Countdown for the ad screen. Each tick shows the whole seconds left. On finish it posts message
 * 0 to the activity's handler, or message 1 on first run.
 */
package com.rendavel.economic.ui.activitys;

import android.os.CountDownTimer;

class MainActivityCountdownTimer extends CountDownTimer {
	final MainActivity activity;

	MainActivityCountdownTimer(MainActivity activity, long millisInFuture,
							  long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		if (!activity.isFirstRun) {
			activity.adTimeoutHandler.sendEmptyMessage(0);
		} else {
			activity.adTimeoutHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 2,999 ms left shows as 2.
		activity.timerText.setText(millisUntilFinished / 1000 + "");
	}

}
