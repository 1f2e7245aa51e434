/*
 * Click listener for the close control that finishes AccountRechargeSecondActivity, leaving the
 * second recharge screen, when its view is clicked.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

/**
 * 关闭
 */
class AccountRechargeSecondCloseClickListener implements View.OnClickListener {

    final AccountRechargeSecondActivity activity;

    AccountRechargeSecondCloseClickListener(AccountRechargeSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
