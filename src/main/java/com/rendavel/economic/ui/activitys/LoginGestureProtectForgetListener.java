/*
 * Forgot-gesture handler. It logs out, clears and saves the user's gesture, opens the phone-entry
 * screen and then finishes this screen through finishIfMatch with the saved gesture.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

class LoginGestureProtectForgetListener implements View.OnClickListener {
    final LoginGestureProtectActivity activity;

    LoginGestureProtectForgetListener(LoginGestureProtectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Here logout runs before the gesture is cleared and saved, which is the reverse of the
        // order used by the ensure screen's reset.
        activity.userManager.logout();
        activity.currentUser.setGesture(null);
        activity.userManager.saveUser(activity.currentUser);
        LoginGestureProtectActivity.resetFlag = true;
        Intent intent = new Intent(activity, InputPhoneActivity.class);
        activity.startActivity(intent);
        LoginGestureProtectActivity.resetFlag = true;
        activity.finishIfMatch(activity.savedGesture);

    }
}
