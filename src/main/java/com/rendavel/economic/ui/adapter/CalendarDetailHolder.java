/*
 * Caches the three text views of a calendar detail row for CalendarDetailAdapter.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

class CalendarDetailHolder {

    TextView amount;
    TextView projectName;
    TextView status;

}
