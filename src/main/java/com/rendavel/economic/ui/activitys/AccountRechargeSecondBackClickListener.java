/*
 * Click listener that finishes AccountRechargeSecondActivity, closing the second recharge screen,
 * whenever its view is clicked.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

/**
 * 返回
 */
class AccountRechargeSecondBackClickListener implements View.OnClickListener {

    final AccountRechargeSecondActivity activity;

    AccountRechargeSecondBackClickListener(AccountRechargeSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
