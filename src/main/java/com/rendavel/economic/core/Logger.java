package com.rendavel.economic.core;

import android.util.Log;

/**
 * Static log helpers; every message goes to android.util.Log under one tag.
 */
public class Logger {
	private static final String TAG = "economic";

	public static void logError(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void logInfo(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void log(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		debug(msg);
	}
}
