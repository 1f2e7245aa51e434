/*
 * Click listener that opens WebNormalActivity with a fixed rules-page address passed under
 * "INTENT_DATA".
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

/**
 * 分享规则点击
 */
class AccountShareRuleClickListener implements View.OnClickListener {

    final AccountSharePagerActivity activity;

    AccountShareRuleClickListener(AccountSharePagerActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, WebNormalActivity.class);
        intent.putExtra("INTENT_DATA", "http://www.company.example/zt/rwgz/");
        activity.startActivity(intent);
    }
}
