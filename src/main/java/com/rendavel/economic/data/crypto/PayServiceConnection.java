/*
 * Hands the bound binder to MobileSecurePayer: the converted binder is stored under lock and a
 * waiting PayRunnable is woken. Disconnecting clears payService.
 */
package com.rendavel.economic.data.crypto;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class PayServiceConnection implements ServiceConnection {

	final MobileSecurePayer payer;

	PayServiceConnection(MobileSecurePayer payer) {
		this.payer = payer;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try {
			synchronized (payer.lock) {
				payer.payService = com.yintong.a.a.b.a(service);
				// If the conversion throws, notify is never reached and the exception is only
				// logged.
				payer.lock.notify();
			}
		} catch (Exception e) {
			Log.d("MobileSecurePayer", e.getLocalizedMessage());
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		payer.payService = null;
	}
}
