/*
 * Click handler that dismisses the activity's help dialog if one has been created; with no dialog,
 * the click does nothing.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class LoginGestureProtectHelpListener implements View.OnClickListener {
    final LoginGestureProtectActivity activity;

    LoginGestureProtectHelpListener(LoginGestureProtectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialogHelper != null) {
            activity.dialogHelper.dismiss();
        }
    }
}
