/*
 * Dialog button handler that calls goToRecharge on the invest activity, then dismisses
 * dialogHelper7 when it exists; the activity stays open.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

// 去充值按钮点击
class InvestSubmitClickListener implements View.OnClickListener {
    // 投资页面
    final ProjectInvestActivity activity;

    InvestSubmitClickListener(ProjectInvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 充值
        activity.goToRecharge();
        if (null != activity.dialogHelper7)
            activity.dialogHelper7.dismiss();
    }
}
