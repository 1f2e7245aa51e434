/*
 * Caches the phone-number label and divider views of one user row.
 */
package com.rendavel.economic.ui.adapter;

import android.view.View;
import android.widget.TextView;

class TextItemViewHolder {
	TextView title;
	View divider;
	final TextItemAdapter owner;

	TextItemViewHolder(TextItemAdapter owner) {
		this.owner = owner;
	}
}
