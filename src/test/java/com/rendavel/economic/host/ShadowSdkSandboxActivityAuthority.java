package com.rendavel.economic.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix for Robolectric: SDK 35's ActivityThread asks this whether an activity that LocalActivityManager
 * starts (FrameActivity's tabs) is an SDK-sandbox activity, through a package-manager call Robolectric doesn't
 * serve. No activity of this app is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
