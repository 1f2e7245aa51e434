// Stand-in for the LianLian payment SDK's pay service (BILLING stand-in, see com.yintong.a.a.b):
// bound by the app, it hands out a binder whose pay calls answer failed (unpaid).
package com.yintong.secure.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new com.yintong.a.a.b();
	}
}
