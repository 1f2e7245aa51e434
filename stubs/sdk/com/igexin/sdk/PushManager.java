// Stand-in for the Getui push SDK's PushManager. No push service is started; it only records that
// initialize was called, so the app runs without the SDK. A message the push service would deliver
// is handed in through receiveMessage (a test's own call) and reaches the app the way the SDK hands
// it on: as a broadcast to the app's push receiver.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();
	private Context context;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		this.context = context;
	}

	/**
	 * A pass-through message for this app arrives: broadcast with the action the app's manifest
	 * declares for its receiver, the int extra "action" 10001 and the bytes as "payload". Nothing
	 * arrives before the app has called initialize.
	 */
	public void receiveMessage(byte[] payload) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent("com.igexin.sdk.action.PUSH_APPID");
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10001);
		intent.putExtra("payload", payload);
		context.sendBroadcast(intent);
	}
}
