/*
 * Posted 100 ms after a drag starts; ends the adapter's row-animation window.
 */
package com.rendavel.economic.ui.adapter;

class ResetScrollingRunnable implements Runnable {
	final ProjectListAdapter owner;
	
	ResetScrollingRunnable(ProjectListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void run() {
		owner.scrolling = false;
	}
}
