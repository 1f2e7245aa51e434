/*
 * Closes the invest screen from a dialog button: it dismisses dialogHelper7 when one exists, then
 * finishes the activity.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

// 关闭按钮点击事件
class InvestCloseClickListener implements View.OnClickListener {
    // 投资页面
    final ProjectInvestActivity activity;

    InvestCloseClickListener(ProjectInvestActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 关闭对话框
        if (null != activity.dialogHelper7)
            activity.dialogHelper7.dismiss();

        // 关闭投资界面
        activity.finish();
    }
}
