package com.rendavel.economic.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats amounts as plain numbers with two decimals (no grouping, so the text parses back as a
 * number), plus small text helpers for phone numbers, passwords, URLs and the app channel.
 */
public class MoneyFormatter {

	public static String format(Object value) {
		if (value == null)
			return "0.00";
		BigDecimal number;
		try {
			number = value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			return value.toString();
		}
		return number.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Yuan to whole cents, rounded: 12.34 (1233.9999999999998 as a double) gives 1234. Cents that
	 * an int can't hold throw NumberFormatException instead of wrapping to another amount.
	 */
	public static int toCents(double yuan) {
		long cents = Math.round(yuan * 100);
		if (cents > Integer.MAX_VALUE || cents < Integer.MIN_VALUE) {
			throw new NumberFormatException();
		}
		return (int) cents;
	}

	public static String formatAmount(BigDecimal value) {
		return format(value);
	}

	public static CharSequence formatMoney(Double value) {
		return format(value);
	}

	public static CharSequence formatInterval(int interval) {
		return String.valueOf(interval);
	}

	/** The channel named by the UMENG_CHANNEL meta-data of the application, or "". */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null)
				return info.metaData.get("UMENG_CHANNEL").toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The source sent with requests is the channel the app was shipped through. */
	public static String getSource(Context context) {
		return getChannel(context);
	}

	/** The last run of digits in the URL, or null. */
	public static String getIdFromUrl(String url) {
		if (url == null)
			return null;
		Matcher m = Pattern.compile("(\\d+)\\D*$").matcher(url);
		return m.find() ? m.group(1) : null;
	}

	/** 6 to 16 letters and digits, with at least one of each. */
	public static boolean isPasswordValid(String password) {
		return password != null && password.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");
	}

	public static boolean isValidPassword(String password) {
		return isPasswordValid(password);
	}

	/** 13812345678 becomes 138****5678; shorter text is shown as given. */
	public static CharSequence maskPhone(String phone) {
		if (phone == null || phone.length() < 11)
			return phone;
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	/** The user name registered for a phone number: its digits, or "" when it has none. */
	public static String toUserName(String phone) {
		if (TextUtils.isEmpty(phone))
			return "";
		return phone.replaceAll("\\D", "");
	}
}
