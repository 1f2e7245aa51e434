/*
 * Broadcast receiver that passes every received context and intent to the AppLockGuard given at
 * construction; the BaseActivity argument is not kept.
 */
package com.rendavel.economic.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendavel.economic.core.AppLockGuard;
import com.rendavel.economic.ui.BaseActivity;

public class DelegatingReceiver extends BroadcastReceiver {
	private AppLockGuard handler = null;

	public DelegatingReceiver(BaseActivity context, AppLockGuard h) {
		this.handler = h;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.handleScreenEvent(context, intent);
	}

}
