/*
 * Re-validates the first-recharge inputs whenever the given field gains or loses focus.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

class RechargeFirstFocusListener implements View.OnFocusChangeListener {
    
    final AccountRechargeFirstActivity activity;
    
    private EditText editText;
    
    private Context context;
    
    public RechargeFirstFocusListener(AccountRechargeFirstActivity activity, EditText editText, Context context) {
        this.activity = activity;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The field stored at construction is checked rather than the view argument, on focus gain
        // and loss alike.
        activity.checkAllInputs(this.editText);
    }
}
