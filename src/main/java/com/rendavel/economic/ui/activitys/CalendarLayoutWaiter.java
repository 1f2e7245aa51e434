package com.rendavel.economic.ui.activitys;

// Polls until the today button has been laid out, then notifies the handler
class CalendarLayoutWaiter extends Thread {
	int elapsedTicks = 0;
	final CalendarActivity activity;

	CalendarLayoutWaiter(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		do {
			try {
				// Checks every 20 ms, and elapsedTicks counts the sleeps: 5 ticks are about 100
				// ms. The loop ends only once the button's width is positive.
				sleep(20L);
				++this.elapsedTicks;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} while (activity.todayButton.getWidth() <= 0);

		activity.handler.sendEmptyMessage(0);
	}
}
