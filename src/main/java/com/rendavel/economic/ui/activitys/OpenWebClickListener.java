/*
 * Opens WebNormalActivity on the given address with a fixed path suffix, passed as INTENT_DATA,
 * then dismisses the invest activity's dialog.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

class OpenWebClickListener implements View.OnClickListener {
    // 要打开的网页地址
    private String url = null;
    // 投资页面
    final ProjectInvestActivity activity;

    public OpenWebClickListener(ProjectInvestActivity activity, String url) {

        this.activity = activity;
        // The suffix is appended once, when the listener is built; a null url becomes the text
        // null followed by the suffix.
        this.url = url + "/str/{sign}";
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        intent.putExtra("INTENT_DATA", url);
        intent.setClass(activity, WebNormalActivity.class);
        // 打开网页
        activity.startActivity(intent);
        // 关闭对话框
        activity.dismissDialog();
    }
}
