package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

/**
 * Confirms the follow-us dialog: closes it and opens the chat app where the copied account name
 * can be pasted.
 */
class MoreShareClickListener implements View.OnClickListener {
    final MoreActivity activity;

    MoreShareClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
