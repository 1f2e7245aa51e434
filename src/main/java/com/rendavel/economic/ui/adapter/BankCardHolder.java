/*
 * Caches a bank-card row's child views so BankCardAdapter looks them up only once per row.
 */
package com.rendavel.economic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BankCardHolder {

    ImageView icon;
    TextView select;
    TextView info;
    TextView limit;
    public TextView tail;
    View divider;
}
