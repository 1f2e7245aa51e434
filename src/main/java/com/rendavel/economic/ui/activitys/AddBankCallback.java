/*
 * Re-runs the add-bank screen's input check on the card-number field each time the text formatter
 * reports that it reformatted the text.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.core.FormatCallback;

class AddBankCallback implements FormatCallback {

    final AccountRechargeAddBankActivity activity;

    AddBankCallback(AccountRechargeAddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextFormatted() {
        activity.checkAllInputs(activity.cardNoEdit);
    }
}
