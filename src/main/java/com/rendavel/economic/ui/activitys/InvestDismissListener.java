/*
 * Finishes the invest activity whenever the dialog it is attached to is dismissed, whichever
 * button or action closed it.
 */
package com.rendavel.economic.ui.activitys;

import android.content.DialogInterface;

// 对话框关闭事件监听器
class InvestDismissListener implements DialogInterface.OnDismissListener {
    // 投资页面
    final ProjectInvestActivity activity;

    InvestDismissListener(ProjectInvestActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 关闭投资界面
        activity.finish();
    }
}
