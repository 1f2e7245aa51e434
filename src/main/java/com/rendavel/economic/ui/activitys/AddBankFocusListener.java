/*
 * Re-validates the add-bank inputs whenever the given field gains or loses focus.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

class AddBankFocusListener implements View.OnFocusChangeListener {
    
    final AccountRechargeAddBankActivity activity;
    
    private EditText editText;
    
    private Context context;
    
    public AddBankFocusListener(AccountRechargeAddBankActivity activity, EditText editText, Context context) {
        this.activity = activity;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The field passed in at construction is checked, not the view argument, and both gaining
        // and losing focus trigger the check.
        activity.checkAllInputs(this.editText);
    }
}
