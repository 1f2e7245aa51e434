/*
 * Dialog button handler on the invest screen that only dismisses dialogHelper7, skipping it when
 * null, and leaves the activity open.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

// 关闭对话框按钮点击
class InvestConfirmClickListener implements View.OnClickListener {
    // 投资页面
    final ProjectInvestActivity activity;

    InvestConfirmClickListener(ProjectInvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 关闭对话框
        if (null != activity.dialogHelper7)
            activity.dialogHelper7.dismiss();
    }
}
