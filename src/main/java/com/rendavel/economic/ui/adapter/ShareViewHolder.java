/*
 * Caches the label and icon views of one share-target row.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

class ShareViewHolder {
	TextView title;
	TextView icon;
	final ShareAdapter2 owner;

	ShareViewHolder(ShareAdapter2 owner) {
		this.owner = owner;
	}
}
