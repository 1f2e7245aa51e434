/*
 * Click handler that opens the phone-input screen when no usable account is stored. That means
 * either no account at all, or one whose uid is null, zero or negative. With a valid account, the
 * click does nothing.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;

class FrameLoginClickListener implements View.OnClickListener {

	FrameLoginClickListener(FrameActivity activity) {
		this.activity = activity;
	}

	final FrameActivity activity;

	@Override
	public void onClick(View v) {
		UserInfo userInfo = UserDataManager.getInstance(activity)
				.getAccount();
		if (userInfo == null) {
			Intent intent = new Intent(activity,
					InputPhoneActivity.class);
			activity.startActivity(intent);

		} else {
			Integer uid = userInfo.getUid();
			// A uid of 0 or below counts as not logged in, the same as a missing uid.
			if (uid == null || uid.intValue() <= 0) {
				Intent intent = new Intent(activity,
						InputPhoneActivity.class);
				activity.startActivity(intent);
			}
		}
	}

}
