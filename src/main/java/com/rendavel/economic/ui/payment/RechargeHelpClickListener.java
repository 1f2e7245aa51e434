/*
 * Shared click handler for the recharge screen's two help views, told apart by view id: the phone
 * view calls customer service through RechargeHelper, and the help view opens the help web page in
 * WebNormalActivity.
 */
package com.rendavel.economic.ui.payment;

import android.content.Intent;
import android.view.View;

import com.rendavel.economic.R;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.activitys.WebNormalActivity;

class RechargeHelpClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    RechargeHelpClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id do nothing.
        switch (v.getId()) {
            case R.id.rachargeTel:
                RechargeHelper.callCustomerService(activity);
                break;
            case R.id.rachargeHelp:
                Intent intent = new Intent();
                intent.putExtra("INTENT_DATA", "http://www.site.example/zt/dewxts/");
                intent.setClass(activity, WebNormalActivity.class);
                activity.startActivity(intent);
                break;
        }
    }


};
