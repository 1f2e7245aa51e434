/*
 * Caches the icon, title, reward, divider and share-button views of one share row so ShareAdapter
 * can rebind recycled rows.
 */
package com.rendavel.economic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ShareHolder {
	
	final ShareAdapter adapter;
	
	ShareHolder(ShareAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView iconView;
	
	TextView titleView;
	
	TextView rewardView;
	
	View dividerView;
	
	View shareView;
	
}
