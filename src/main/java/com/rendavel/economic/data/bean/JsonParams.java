/*
 * Base for request parameter builders, with a helper that turns a map into JSON text.
 */
package com.rendavel.economic.data.bean;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParams {
	protected String name;

	/**
	 * A null or empty map gives "{}". Every value is cast to String, so a non-String value throws
	 * ClassCastException.
	 */
	public static String mapToJson(Map map) {
		JSONObject json = new JSONObject();
		if (map != null && map.size() > 0) {
			Set<String> keys = (Set<String>) map.keySet();
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				String key = it.next();
				String value = (String) map.get(key);
				try {
					json.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return json.toString();
	}
}
