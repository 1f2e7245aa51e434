// Stand-in for the Umeng analytics SDK's AnalyticsConfig. It only keeps the setting it is given;
// no analytics data exists to encrypt.
package com.umeng.analytics;

public class AnalyticsConfig {
	private static boolean encrypt;

	public static void enableEncrypt(boolean enable) {
		encrypt = enable;
	}
}
