/*
 * Runs on the service's background looper. Each message's Intent goes to
 * AsyncService.handleIntent, then stopSelf(arg1) stops the service only if arg1 is the latest
 * start id.
 */
package com.rendavel.economic.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AsyncServiceHandler extends Handler {
	final AsyncService service;

	public AsyncServiceHandler(final AsyncService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		service.handleIntent((Intent) msg.obj);
		service.stopSelf(msg.arg1);
	}
}
