/*
 * Runs a payment in the background and refuses a new one while isPaying is set. payWithOptions
 * adds optional JSON flags to the order and binds the payment service when no binder is held. It
 * then starts a PayRunnable, which waits on lock when needed until PayServiceConnection stores the
 * binder in payService. The package-private fields are shared with both helpers, and PayRunnable
 * resets isPaying and payService when it finishes.
 */
package com.rendavel.economic.data.crypto;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.yintong.secure.service.PayService;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {

	Integer lock = Integer.valueOf(0);
	com.yintong.a.a.a payService = null;
	boolean isPaying = false;

	Activity activity = null;

	ServiceConnection connection = new PayServiceConnection(this);

	com.yintong.a.a.d callback = new PayServiceCallback(this);

	/**
	 * 调用MobileSecurePay支付。
	 */
	public boolean pay(final String strOrderInfo, final Handler callback,
			final int myWhat, final Activity activity, boolean test) {

		return payWithOptions(strOrderInfo, callback, myWhat, activity, false, test);

	}

	public boolean payWithOptions(final String strOrderInfo,
			final Handler callback, final int myWhat, final Activity activity, boolean signType, boolean test) {
		// A call made while a payment is running is refused with false.
		if (isPaying) {
			return false;
		}
		isPaying = true;
		String orderInfo = strOrderInfo;

		// test_mode解析失败时不再设置sign_mode
		try {
			if (test) {
				orderInfo = new JSONObject(orderInfo).put("test_mode", "1").toString();
			}

			if (signType) {
				orderInfo = new JSONObject(orderInfo).put("sign_mode", "1").toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		this.activity = activity;
		// PayRunnable clears payService after each payment, so every payment binds again here.
		if (payService == null) {
			final Intent service = new Intent(activity, PayService.class);
			activity.getApplicationContext().bindService(service, connection,
					Service.BIND_AUTO_CREATE);
		}

		new Thread(new PayRunnable(this, orderInfo, myWhat, callback)).start();
		return true;
	}

}
