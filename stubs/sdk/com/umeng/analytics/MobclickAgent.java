// Stand-in for the Umeng analytics SDK's MobclickAgent (page/session reporting). Nothing is sent
// anywhere: it only remembers which screen was last resumed, so the app runs without the SDK.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private static String currentPage;

	public static void onResume(Context context) {
		currentPage = context.getClass().getName();
	}

	public static void onPause(Context context) {
		currentPage = null;
	}

	public static void updateOnlineConfig(Context context) {
	}
}
