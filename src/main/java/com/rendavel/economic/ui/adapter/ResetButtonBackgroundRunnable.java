/*
 * Posted by BuyButtonTouchListener with a delay; when run, it returns the pressed buy button to
 * its raised drawable.
 */
package com.rendavel.economic.ui.adapter;

import android.view.View;

import com.rendavel.economic.R;

class ResetButtonBackgroundRunnable implements Runnable {
	final BuyButtonTouchListener listener;
	private final View buttonView;
	ResetButtonBackgroundRunnable(BuyButtonTouchListener listener, View buttonView) {
		this.listener = listener;
		this.buttonView = buttonView;
	}
	
	@Override
	public void run() {
		buttonView.setBackgroundResource(R.drawable.button_red_up);
	}
}
