/*
 * Two-step gesture setup. The first valid drawing is held in savedGesture and the user is asked to
 * draw again. A matching second drawing is stored on the user and the account, while a different
 * one shows an error and keeps the first drawing.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.ui.views.TextResultListener;

class LoginGestureInputCallback implements TextResultListener {
	final LoginGestureInputActivity activity;

	LoginGestureInputCallback(LoginGestureInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String text) {
		// Gestures of three characters or fewer get a toast and change no state.
		if (text.length() <= 3) {
			activity.showToastRes(R.string.gesture_lenerror);
		} else {
			if (TextUtils.isEmpty(activity.savedGesture)) {
				activity.savedGesture = text;
				activity.infoText.setText(R.string.gesture_draw);
				activity.bottomText.setText(R.string.gesture_redraw);
			} else if (activity.savedGesture.equals(text)) {
				activity.showToastRes(R.string.gesture_success);
				activity.currentUser.setGesture(text);
				// The user returned by saveUser replaces currentUser before the account is saved.
				activity.currentUser = activity.userManager.saveUser(activity.currentUser);
				activity.userManager.saveAccount(activity.currentUser);
				// With no extra data the screen hands off to FrameActivity, passing the user's
				// uid; otherwise it just closes.
				if (TextUtils.isEmpty(activity.extraData)) {
					Intent intent = new Intent();
					intent.setClass(activity, FrameActivity.class);
					intent.putExtra("uid", activity.currentUser.getUid());
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.finish();
					activity.startActivity(intent);
				} else {
					activity.finish();
				}
			} else {
				activity.infoText.setText(R.string.gesture_msgerror);
			}
		}

	}

}
