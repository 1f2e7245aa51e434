/*
 * Every call reopens the same private preferences file; get and put only forward to loadPreference
 * and savePreference, and clearPreferences wipes every key at once.
 */
package com.rendavel.economic.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one SharedPreferences file. The type of the default
 * (or of the value saved) chooses the typed getter/setter; callers cast the result.
 */
public class SharedPrefsUtil {
	private static final String FILE_NAME = "economic_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static Object loadPreference(Context context, String key, Object defaultValue) {
		SharedPreferences sp = prefs(context);
		// If the key already holds a different type from the default's, the typed getter throws
		// ClassCastException.
		if (defaultValue instanceof Integer)
			return sp.getInt(key, (Integer) defaultValue);
		if (defaultValue instanceof Boolean)
			return sp.getBoolean(key, (Boolean) defaultValue);
		if (defaultValue instanceof Long)
			return sp.getLong(key, (Long) defaultValue);
		if (defaultValue instanceof Float)
			return sp.getFloat(key, (Float) defaultValue);
		// Any other default, null included, reads a string: a Double saved as 1.5 comes back as
		// the String "1.5", not a Double.
		return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
	}

	public static void savePreference(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);
		else if (value instanceof Float)
			editor.putFloat(key, (Float) value);
		else if (value == null)
			editor.remove(key);
		else
			editor.putString(key, value.toString());
		// commit writes to disk on the calling thread before returning; its success flag is
		// ignored.
		editor.commit();
	}

	public static Object get(Context context, String key, Object defaultValue) {
		return loadPreference(context, key, defaultValue);
	}

	public static void put(Context context, String key, Object value) {
		savePreference(context, key, value);
	}

	public static void clearPreferences(Context context) {
		prefs(context).edit().clear().commit();
	}
}
