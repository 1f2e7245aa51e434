/*
 * Retry button of UnionPayHandler's failure dialog: it only dismisses the dialog and starts no new
 * payment.
 */
package com.rendavel.economic.ui.payment;

import android.view.View;

class UnionPayRetryClickListener implements View.OnClickListener {
    final UnionPayHandler owner;

    UnionPayRetryClickListener(UnionPayHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.dismissDialog();
    }
}
