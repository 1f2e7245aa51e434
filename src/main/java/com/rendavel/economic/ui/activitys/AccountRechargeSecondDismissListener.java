/*
 * Dismiss listener that finishes AccountRechargeSecondActivity whenever the dialog it is
 * registered on is dismissed, so closing that dialog also leaves the screen.
 */
package com.rendavel.economic.ui.activitys;

import android.content.DialogInterface;

/**
 * 对话框关闭
 */
class AccountRechargeSecondDismissListener implements DialogInterface.OnDismissListener {

    final AccountRechargeSecondActivity activity;

    AccountRechargeSecondDismissListener(AccountRechargeSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
