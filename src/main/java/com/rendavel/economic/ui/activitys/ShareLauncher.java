/*
 * Shows the activity's menu dialog with the caller's adapter, item listener and title;
 * WebNormalActivity uses it for its share menu.
 */
package com.rendavel.economic.ui.activitys;

import android.widget.AdapterView;

import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.ShareAdapter2;

/**
 * 打开分享菜单
 */
class ShareLauncher {

    static void share(BaseActivity activity, ShareAdapter2 adapter, AdapterView.OnItemClickListener listener, String title) {
        activity.getDialogHelper().showMenuDialog(activity, adapter, listener, title);
    }
}
