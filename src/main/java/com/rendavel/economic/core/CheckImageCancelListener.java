/*
 * Click handler attached to the cancel view of the sheet built by showCheckImageDialog; it
 * dismisses the manager's checkImageDialog when that field is non-null.
 */
package com.rendavel.economic.core;

import android.view.View;

class CheckImageCancelListener implements View.OnClickListener {
    final DialogManager manager;

    CheckImageCancelListener(DialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        if(manager.checkImageDialog!=null){
            manager.checkImageDialog.dismiss();
        }
    }
}
