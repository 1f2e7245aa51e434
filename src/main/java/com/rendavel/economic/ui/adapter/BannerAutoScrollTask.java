/*
 * Advances the banner one page on each run and reposts itself while the adapter's autoScrolling
 * flag stays true.
 */
package com.rendavel.economic.ui.adapter;

class BannerAutoScrollTask implements Runnable {
	
	final BannerAdapter adapter;
	
	BannerAutoScrollTask(BannerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void run() {
		// Clearing the flag, as stopAutoScroll does, ends the chain at its next run.
		if (this.adapter.autoScrolling) {
			this.adapter.pager.setCurrentItem(this.adapter.pager.getCurrentItem() + 1);
			this.adapter.pager.postDelayed(this.adapter.scrollTask,
					3000L);
		}
	}

}
