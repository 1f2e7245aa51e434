/*
 * Receives the tauth IUiListener callbacks for a ShareAdapter2 owner; cancel, completion and error
 * are all ignored.
 */
package com.rendavel.economic.ui.adapter;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqUiListener implements IUiListener {

    final ShareAdapter2 owner;

    QqUiListener(ShareAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(UiError error) {

    }

}
