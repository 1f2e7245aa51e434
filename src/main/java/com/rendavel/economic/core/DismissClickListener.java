/*
 * Click handler for the menu dialog's cancel view; it dismisses the menuDialog held by the given
 * DialogManager.
 */
package com.rendavel.economic.core;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DialogManager manager;

    DismissClickListener(DialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.menuDialog.dismiss();
    }
}
