package com.rendavel.economic.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.receivers.DelegatingReceiver;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.activitys.LoginGestureProtectActivity;

/**
 * Per-screen guard: answers whether a user is logged in, and shows the gesture lock screen when
 * the app comes back after the screen went off or after a pause that was no in-app navigation.
 */
public class AppLockGuard {
	/** Set when the app must be unlocked before use; shared by every screen. */
	private static boolean locked = false;
	/** Set while the app moves from one of its own screens to another. */
	private static boolean navigating = false;

	private final BaseActivity activity;
	private boolean enabled = true;
	private DelegatingReceiver receiver;

	public AppLockGuard(BaseActivity activity) {
		this.activity = activity;
	}

	public static boolean isPositive(UserInfo user) {
		return user != null && !TextUtils.isEmpty(user.getToken());
	}

	public boolean isLoggedIn(UserInfo user) {
		return isPositive(user);
	}

	public boolean isLogin(UserInfo user) {
		return isPositive(user);
	}

	public boolean hasPositiveValue(UserInfo user) {
		return isPositive(user);
	}

	public boolean isAccountValid(UserInfo user) {
		return isPositive(user);
	}

	/** Listens for the screen going off while this screen exists. */
	public void register() {
		receiver = new DelegatingReceiver(activity, this);
		activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	public void unregister() {
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	public void handleScreenEvent(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
			locked = true;
	}

	/** An intent started from inside the app: no lock trigger. */
	public void markSafe(Intent intent) {
		intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
		navigating = true;
	}

	public void setNavigating(boolean navigating) {
		AppLockGuard.navigating = navigating;
	}

	/**
	 * A pause that is no in-app navigation means the app left the foreground; closing a screen
	 * (back), recreating it, or pausing a tab screen embedded in the frame (one with a parent; the
	 * frame's own pause covers the app leaving) is in-app too.
	 */
	public void setPaused(boolean paused) {
		if (paused && !navigating && activity.getParent() == null && !activity.isFinishing()
				&& !activity.isChangingConfigurations())
			locked = true;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * True when the lock is due (not on the lock screen itself) and the logged-in user has a gesture
	 * code; a due lock with no gesture to check is spent.
	 */
	public boolean isLocked() {
		boolean due = enabled && locked && activity != null && !(activity instanceof LoginGestureProtectActivity);
		navigating = false;
		if (!due)
			return false;
		// The gesture code is the one kept per phone in user_history (getGestureCode), as the gesture screens read it.
		UserDataManager users = UserDataManager.getInstance(activity);
		locked = isPositive(users.getAccount()) && !TextUtils.isEmpty(users.getGestureCode());
		return locked;
	}

	/** Opens the gesture lock screen once when the lock is due. */
	public void showGestureLock() {
		if (!isLocked())
			return;
		locked = false;
		Intent intent = new Intent(activity, LoginGestureProtectActivity.class);
		activity.startActivity(intent);
	}
}
