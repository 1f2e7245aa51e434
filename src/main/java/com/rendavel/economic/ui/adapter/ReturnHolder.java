/*
 * Caches the five text views of a repayment row for ReturnAdapter.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

class ReturnHolder {

    TextView projectName;
    TextView date;
    TextView amount;
    TextView statusText;
    TextView type;

}
