package com.rendavel.economic.ui.adapter;

/**
 * The item argument receives the PicLink URL string from BannerClickListener.
 */
public interface OnBannerClickListener {

	public void onBannerClick(int position, Object item);
	
}
