package com.rendavel.economic.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pauses auto-scroll on down and move, and restarts it on up or cancel.
 */
class BannerTouchListener implements View.OnTouchListener {
	
	final BannerAdapter adapter;
	
	BannerTouchListener(BannerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			this.adapter.stopAutoScroll();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.adapter.startAutoScroll();
			break;
		default:
			
			break;
		}
		// Returns false so the pager still receives the touch and can swipe.
		return false;
	}

}
