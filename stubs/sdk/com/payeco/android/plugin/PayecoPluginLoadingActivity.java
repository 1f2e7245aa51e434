// Stand-in for the Payeco payment plugin's entry activity (com.payeco.android.plugin.PayecoPluginLoadingActivity).
// Billing stand-in: no payment is ever made here. It answers the way its caller listens for it,
// a broadcast with the action given in the "Broadcast" extra and the JSON answer in "upPay.Rsp",
// and that answer is "not paid" unless a test has called setAnswerPaid(true).
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PayecoPluginLoadingActivity extends Activity {

	private static boolean answerPaid = false;

	/** For tests only: makes the stand-in answer that the order was paid. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String action = getIntent().getStringExtra("Broadcast");
		if (action != null) {
			JSONObject rsp = new JSONObject();
			try {
				rsp.put("respCode", answerPaid ? "0000" : "9999");
				rsp.put("respDesc", answerPaid ? "支付成功" : "支付未完成");
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			Intent result = new Intent(action);
			result.putExtra("upPay.Rsp", rsp.toString());
			sendBroadcast(result);
		}
		finish();
	}
}
