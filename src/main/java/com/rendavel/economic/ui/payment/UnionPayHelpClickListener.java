/*
 * Help button of UnionPayHandler's failure dialog: it puts the help page address under
 * INTENT_DATA, opens WebNormalActivity with it, and dismisses the activity's dialog, the same way
 * PaymentHelpClickListener does.
 */
package com.rendavel.economic.ui.payment;

import android.content.Intent;
import android.view.View;

import com.rendavel.economic.ui.activitys.WebNormalActivity;

class UnionPayHelpClickListener implements View.OnClickListener {
    final UnionPayHandler owner;

    UnionPayHelpClickListener(UnionPayHandler owner) {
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
