/*
 * Carries out one payment off the calling thread. It waits until payService is set, calls a with
 * the callback and b with the order text, and logs the returned string. It then clears isPaying,
 * calls b with the callback, unbinds, clears payService and posts the result to the handler with
 * the caller's what code. On any exception it runs the same cleanup and posts the exception text
 * instead.
 */
package com.rendavel.economic.data.crypto;

import android.os.Handler;
import android.os.Message;

class PayRunnable implements Runnable {

	final MobileSecurePayer payer;
	private final String payInfo;
	private final int what;
	private final Handler handler;

	PayRunnable(MobileSecurePayer payer, String payInfo, int what,
			Handler handler) {
		this.payer = payer;
		this.payInfo = payInfo;
		this.what = what;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			synchronized (payer.lock) {
				if (payer.payService == null) {
					payer.lock.wait();
				}
			}
			payer.payService.a(payer.callback);
			String result = payer.payService.b(payInfo);
			ParamSigner.logInfo("MobileSecurePayer", "服务端支付结果：" + result);
			payer.isPaying = false;
			payer.payService.b(payer.callback);
			payer.activity.getApplicationContext().unbindService(
					payer.connection);
			payer.payService = null;
			Message msg = new Message();
			msg.what = what;
			msg.obj = result;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			payer.isPaying = false;
			// Each cleanup step has its own try, so one failing step does not skip the rest.
			try {
				payer.payService.b(payer.callback);
			} catch (Exception ignored) {
			}
			try {
				payer.activity.getApplicationContext().unbindService(
						payer.connection);
			} catch (Exception ignored) {
			}
			payer.payService = null;
			Message msg = new Message();
			msg.what = what;
			msg.obj = e.toString();
			handler.sendMessage(msg);
		}
	}
}
