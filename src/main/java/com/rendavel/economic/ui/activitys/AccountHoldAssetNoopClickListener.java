/*
 * Swallows clicks with an empty onClick, so a view given this listener takes taps without any
 * action.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class AccountHoldAssetNoopClickListener implements View.OnClickListener {

    final AccountHoldAssetActivity activity;

    AccountHoldAssetNoopClickListener(AccountHoldAssetActivity activity) {
        this.activity = activity;
    }

    /**
	 * 拦截点击，无任何操作
	 */
	@Override
	public void onClick(View v) {
		
	}

}
