// Stand-in for the Getui push SDK's PushManager. No push service is started; it only records that
// initialize was called, so the app runs without the SDK.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();
	private Context context;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		this.context = context;
	}
}
