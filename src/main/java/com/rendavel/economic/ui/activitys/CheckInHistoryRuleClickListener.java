/*
 * Opens a plain web page showing the gold-rice rules from a fixed URL passed as INTENT_DATA.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

/**
 * Opens the gold-rice rules page.
 */
class CheckInHistoryRuleClickListener implements View.OnClickListener {
    final CheckInHistoryActivity activity;

    CheckInHistoryRuleClickListener(CheckInHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, WebNormalActivity.class);
        intent.putExtra("INTENT_DATA", "http://www.finance.example/APP/Shop/jifenRule");
        // Started without a result, unlike the project detail page.
        activity.startActivity(intent);
    }
}
