/*
 * Click listener for the dialog shown after repeated 1000005 responses. It logs out the stored
 * user, opens InputPhoneActivity and dismisses the dialog, and it does nothing when the owner has
 * no activity.
 */
package com.rendavel.economic.data.task.base;

import android.content.Intent;
import android.view.View;

import com.rendavel.economic.ui.activitys.InputPhoneActivity;

class PhoneInputRedirectListener implements View.OnClickListener {
	final AbstractRequestCallback owner;

	PhoneInputRedirectListener(AbstractRequestCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.activity != null) {
			owner.userStore.logout();
			Intent intent = new Intent();
			intent.setClass(owner.activity, InputPhoneActivity.class);
			owner.activity.startActivity(intent);
			owner.activity.dismissDialog();
		}
	}
}
