/*
 * Forwards a tap on a banner page to the adapter's click listener, passing the real item index and
 * the remote URL captured when the page was bound.
 */
package com.rendavel.economic.ui.adapter;

import android.view.View;

class BannerClickListener implements View.OnClickListener {

	final BannerAdapter adapter;
	private final int position;
	private final String url;
	
	BannerClickListener(BannerAdapter adapter, int position, String url) {
		this.adapter = adapter;
		this.position = position;
		this.url = url;
	}
	
	@Override
	public void onClick(View v) {
		// The listener is read at click time, so one set later still applies; without a listener
		// the tap is dropped.
		if (this.adapter.clickListener != null) {
			this.adapter.clickListener.onBannerClick(this.position, this.url);
		}
	}

}
