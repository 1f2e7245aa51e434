// Stand-in for the LianLian payment SDK's pay-service binder. BILLING stand-in: it takes no payment
// and every pay call answers failed (unpaid). Only a test's own call of setAnswer may change that.
package com.yintong.a.a;

import android.os.Binder;
import android.os.IBinder;

public class b extends Binder implements a {

	/** The answer every pay call gives: a failure. */
	public static final String UNPAID = "{\"ret_code\":\"9999\",\"ret_msg\":\"支付失败\"}";

	private static volatile String answer = UNPAID;

	/** For tests only: sets the answer pay calls give (null restores the failure answer). */
	public static void setAnswer(String json) {
		answer = json == null ? UNPAID : json;
	}

	/** The pay service behind the binder handed to onServiceConnected (a stand-in one if none). */
	public static a a(IBinder binder) {
		return binder instanceof a ? (a) binder : new b();
	}

	@Override
	public void a(d callback) {
	}

	@Override
	public String b(String orderInfo) {
		return answer;
	}

	@Override
	public void b(d callback) {
	}
}
