/*
 * Verifies a drawn gesture on the protect screen. A match closes the screen through finishIfMatch.
 * Each miss spends one of maxRetries and shows in red either the count left or, once none remain,
 * the re-login message.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.ui.views.TextResultListener;

class LoginGestureProtectVerifyCallback implements TextResultListener {
    final LoginGestureProtectActivity activity;

    LoginGestureProtectVerifyCallback(LoginGestureProtectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String text) {
        // Drawings of one character or fewer are ignored. After retries reach zero, every later
        // drawing is ignored too, so the re-login message stays on screen.
        if (text.length() > 1 && activity.maxRetries > 0) {
            if (text.equals(activity.savedGesture)) {
                if (!TextUtils.isEmpty(activity.extraData)) {
                    // A match while extra data is present sets result 10 before the screen closes.
                    activity.setResult(10);
                }
                activity.finishIfMatch(text);
            } else {
                activity.maxRetries--;
                if (activity.maxRetries > 0) {
                    // With maxRetries at 2, a wrong drawing leaves 1, and 1 is formatted into
                    // gestureNumText.
                    final String retryString = String.format(
                            activity.gestureNumText, activity.maxRetries);
                    activity.infoText.setText(retryString);
                    activity.infoText.setTextColor(0xffff0000);
                } else {
                    activity.infoText.setText(R.string.gesture_relogin);
                    activity.infoText.setTextColor(0xffff0000);
                }
            }
        }
    }
}
