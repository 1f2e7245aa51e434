/*
 * Dismisses all of the registration screen's checkHelper dialogs on click. A null helper makes the
 * click do nothing.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class RegisteSubmitClickListener implements View.OnClickListener {

    final RegisteSubmitActivity activity;

    RegisteSubmitClickListener(RegisteSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.checkHelper != null) {
            activity.checkHelper.dismissAll();
        }

    }
}
