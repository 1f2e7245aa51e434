/*
 * Runnable that starts the activity's ad countdown when it runs.
 */
package com.rendavel.economic.ui.activitys;

class MainActivityStartTimerRunnable implements Runnable {
	final MainActivity activity;

	MainActivityStartTimerRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adCountdown.start();
	}
}
