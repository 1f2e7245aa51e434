/*
 * Holds the six text views of one trade record row and the TradeRecordAdapter that created it, for
 * reuse across binds.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

class TradeRecordHolder {

	TextView amountView;

	TextView createTimeView;

	TextView numberView;

	TextView remarkView;

	TextView typeAffectView;

	TextView typeDisView;

	final TradeRecordAdapter adapter;

	TradeRecordHolder(TradeRecordAdapter adapter) {
		this.adapter = adapter;
	}

}
