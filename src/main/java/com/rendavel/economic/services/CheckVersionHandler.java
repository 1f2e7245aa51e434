/*
 * Runs on CheckVersionService's background looper. It passes each message's Intent to handleIntent
 * and then calls stopSelf(arg1), which stops the service only if arg1 is the latest start id.
 */
package com.rendavel.economic.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CheckVersionHandler extends Handler {
	final CheckVersionService service;

	public CheckVersionHandler(final CheckVersionService service, Looper looper) {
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
