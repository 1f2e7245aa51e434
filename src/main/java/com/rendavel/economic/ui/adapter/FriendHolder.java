/*
 * Holds the three text views of one friend row, plus the FriendAdapter that built it.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

class FriendHolder {

	TextView phoneView;
	
	TextView registerTimeView;
	
	TextView investTimeView;
	
	final FriendAdapter adapter;
	
	FriendHolder(FriendAdapter adapter) {
		this.adapter = adapter;
	}
	
}
