package com.rendavel.economic.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix for Robolectric: its ShadowActivity answers getParent() from a field only a test sets, so a tab
 * that FrameActivity's LocalActivityManager starts (ProjectActivity reads getParent() in initData) would get
 * null. As on a device, a child activity's parent is the one the platform attached it to.
 */
@Implements(Activity.class)
public class ShadowTabChildActivity extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(activity, "mParent");
	}
}
