/*
 * Dismisses activity.loadingHelper on click and does nothing when it is null.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class AccountJiujinBChangeClickListener implements View.OnClickListener {

    final AccountJiujinBChangeActivity activity;

    AccountJiujinBChangeClickListener(AccountJiujinBChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.loadingHelper!=null) {
            activity.loadingHelper.dismiss();
        }
    }
}
