package com.rendavel.economic.host;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host fix for Robolectric: it records a started service's Intent by reference, so a caller that changes and
 * starts the same Intent again (MoreActivity's pull: key 2, then key 4) would show the last extras twice. On a
 * device the Intent is copied when it leaves the process; the record here is a copy too.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowServiceIntentCopy extends ShadowContextImpl {
	@Implementation
	@Override
	protected ComponentName startService(Intent service) {
		return super.startService(new Intent(service));
	}
}
