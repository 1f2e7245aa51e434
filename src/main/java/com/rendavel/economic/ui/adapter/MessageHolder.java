/*
 * Holds the time and content views of one message row for reuse.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

class MessageHolder {

	TextView timeView;
	
	TextView contentView;
	
	final MessageAdapter adapter;
	
	MessageHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}
	
}
