/*
 * Caches the five text views of an investment row for InvestAdapter.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

class InvestHolder {

    TextView createTime;
    TextView projectName;
    TextView investAmount;
    TextView interestAmount;
    TextView status;

}
