/*
 * On click, opens AccountHoldFrozenActivity and passes the held-assets screen's userBonus as the
 * INTENT_DATA extra.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

class AccountHoldFrozenClickListener implements View.OnClickListener {

    final AccountHoldAssetActivity activity;

    AccountHoldFrozenClickListener(AccountHoldAssetActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View arg0) {
		// *跳转至对应账户冻结资金页面
        Intent intent = new Intent();
        // The target screen gets the same user object this screen uses for its own requests.
        intent.putExtra("INTENT_DATA", activity.userBonus);
        intent.setClass(activity, AccountHoldFrozenActivity.class);
        activity.startActivity(intent);
	}

}
