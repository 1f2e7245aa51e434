/*
 * Caches a transaction row's time, amount and remark views for HistoryAdapter.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

class HistoryHolder {

    TextView time;
    TextView amount;
    TextView remark;

}
