/*
 * Caches the eight text views of a fund-record row, tagged on the row so RecordAdapter can rebind
 * it without repeated view lookups.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

class RecordViewHolder {
    final RecordAdapter owner;

    TextView numberView;
    TextView timeView;
    TextView amountView;
    TextView remarkView;
    TextView typeView;
    TextView cardNoView;
    TextView typeAffectView;
    TextView typeDisView;

    RecordViewHolder(final RecordAdapter owner) {
        this.owner = owner;
    }
}
