/*
 * Logout button handler. It logs the user out, calls loadUser on the More screen and then
 * dismisses the dialog if one is present.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class MoreLogoutListener implements View.OnClickListener {
    final MoreActivity activity;

    MoreLogoutListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.userManager.logout();
        activity.loadUser();
        if (activity.dialogHelper != null) {
            activity.dialogHelper.dismiss();
        }

    }
}
