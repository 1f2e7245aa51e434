/*
 * Click handler that resets the saved gesture. It clears the gesture on the current user, saves
 * that user, logs out, opens the phone-entry screen and then closes this screen through
 * finishIfMatch.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

class LoginGestureEnsureResetListener implements View.OnClickListener {
    final LoginGestureEnsureActivity activity;

    LoginGestureEnsureResetListener(LoginGestureEnsureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.currentUser.setGesture(null);
        activity.userManager.saveUser(activity.currentUser);
        activity.userManager.logout();
        // resetFlag is static on LoginGestureEnsureActivity, so its value is shared by every
        // instance of that screen rather than held by this one.
        LoginGestureEnsureActivity.resetFlag = true;
        Intent intent = new Intent(activity, InputPhoneActivity.class);
        activity.startActivity(intent);
        LoginGestureEnsureActivity.resetFlag = true;
        activity.finishIfMatch(activity.savedGesture);

    }
}
