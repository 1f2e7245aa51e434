/*
 * Help button of the controller's failure dialog: it puts the help page address under INTENT_DATA,
 * opens WebNormalActivity with it, and then dismisses the activity's dialog so it does not stay
 * behind the page.
 */
package com.rendavel.economic.ui.payment;

import android.content.Intent;
import android.view.View;

import com.rendavel.economic.ui.activitys.WebNormalActivity;

class PaymentHelpClickListener implements View.OnClickListener {
    final PaymentController owner;

    PaymentHelpClickListener(PaymentController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_DATA", "http://www.site.example/zt/dewxts/");
        intent.setClass(owner.activity, WebNormalActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.dismissDialog();
    }
}
