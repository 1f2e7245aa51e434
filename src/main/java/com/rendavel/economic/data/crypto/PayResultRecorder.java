/*
 * Parses a payment result string as JSON through ParamSigner and logs its ret_code, result_pay and
 * no_order fields.
 */
package com.rendavel.economic.data.crypto;

import org.json.JSONObject;

/**
 * 记录支付结果
 */
public class PayResultRecorder {

	private final String result;

	public PayResultRecorder(String result) {
		this.result = result;
	}

	/**
	 * 把支付结果写入日志
	 */
	public void save() {
		JSONObject json = ParamSigner.parseJson(result);
		// optString gives an empty string for any missing field.
		ParamSigner.logInfo("PayResultRecorder", "ret_code=" + json.optString("ret_code") + " result_pay="
				+ json.optString("result_pay") + " no_order=" + json.optString("no_order"));
	}
}
