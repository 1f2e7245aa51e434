/*
 * Caches a coupon row's child views so BonusAdapter looks them up once per row.
 */
package com.rendavel.economic.ui.adapter;

import android.view.View;
import android.widget.TextView;

class BonusHolder {

    TextView endTime;
    TextView name;
    TextView amount;
    TextView desc;
    TextView select;
    View outView;
    View leftView;

}
