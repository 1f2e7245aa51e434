/*
 * Confirm button handler that only dismisses the More screen's dialog when one exists.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class MoreDialogConfirmListener implements View.OnClickListener {
    final MoreActivity activity;

    MoreDialogConfirmListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialogHelper != null) {
            activity.dialogHelper.dismiss();
        }
    }
}
