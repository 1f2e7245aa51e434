/*
 * Turns name-value lists into "key=value&..." strings after sorting the caller's list in place by
 * case-insensitive name. buildSignContent leaves out empty values and a fixed set of keys, while
 * buildQueryString keeps every pair. Both methods log the string they return. parseJson gives an
 * empty object instead of throwing on bad input.
 */
package com.rendavel.economic.data.crypto;

import android.util.Log;

import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamSigner {

	/**
	 * 通用签名体。
	 */
	public static String buildSignContent(List<NameValuePair> sArray) {
		// A null list gives null; otherwise the sort below reorders the very list the caller
		// passed in.
		if (sArray == null)
			return null;

		// 排序 升序
		Collections.sort(sArray, new PairNameComparator());

		StringBuffer prestr = new StringBuffer(); // 待签名串

		String key;
		String value;

		for (NameValuePair p : sArray) {
			key = p.getName();
			value = p.getValue();

			// For [amount=5, card_no=9, Name=x] the card_no pair is skipped, giving
			// "amount=5&Name=x".
			if (value == null || "".equals(value)
					|| key.equals("id_type") || key.equals("id_no")
					|| key.equals("acct_name") || key.equals("flag_modify")
					|| key.equals("user_id") || key.equals("no_agree")
					|| key.equals("card_no") || key.equals("test_mode")) {
				continue;
			}

			prestr.append(key);
			prestr.append("=");
			prestr.append(value);
			prestr.append("&");
		}

		String signedString = prestr.toString();

		// Drops the trailing '&'; an empty list, or one whose pairs are all skipped, yields an
		// empty string.
		if (prestr.toString().endsWith("&"))
			signedString = prestr.substring(0, prestr.length() - 1);

		Log.v("待签名串", signedString);

		return signedString;
	}

	public static JSONObject parseJson(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			json = new JSONObject();
		}

		return json;
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, msg);


	}

	/**
	 * 按名称排序后拼接全部参数。
	 */
	public static String buildQueryString(List<NameValuePair> sArray) {
		if (sArray == null)
			return null;

		Collections.sort(sArray, new PairNameSortComparator());

		StringBuffer prestr = new StringBuffer(); // 待签名串

		String key;
		String value;

		for (NameValuePair p : sArray) {
			key = p.getName();
			value = p.getValue();

			prestr.append(key);
			prestr.append("=");
			// A null value is appended as the text "null", so [b=2, A=null] gives "A=null&b=2".
			prestr.append(value);
			prestr.append("&");
		}

		String signedString = prestr.toString();

		if (prestr.toString().endsWith("&"))
			signedString = prestr.substring(0, prestr.length() - 1);

		Log.v("待签名串", signedString);

		return signedString;

	}
}
