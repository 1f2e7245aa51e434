/*
 * Base for response models. fromJsonString turns text into a JSONObject and calls fromJson, which
 * subclasses override to fill their fields through the parse helpers. Each helper returns null
 * when the key is absent, holds JSON null or cannot be converted, printing the exception instead
 * of throwing it. This lets a partial reply still fill the fields it can. The paging fields and
 * rewardAmount here are shared by list results.
 */
package com.rendavel.economic.base;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonModel {
	private String message = null;
	private Integer limit = null;
	/**
	 * Starts at 0, unlike the other paging fields, but a subclass that sets it from parseInteger
	 * replaces it with null when the key is missing.
	 */
	private Integer total = 0;
	private Integer page = null;
	private Integer totalPages = null;
	private String rewardAmount = null;

	public String getMessage() {
		return message;
	}

	public Integer getLimit() {
		return limit;
	}

	public Integer getTotal() {
		return total;
	}

	public Integer getPage() {
		return page;
	}

	public Integer getTotalPages() {
		return totalPages;
	}

	public String getRewardAmount() {
		return rewardAmount;
	}

	protected String parseString(JSONObject json, String key) {
		String value = null;
		if (json.has(key) && !json.isNull(key)) {
			try {
				value = json.getString(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Empty here, so parsing into a plain BaseJsonModel leaves every field unchanged.
	 */
	public void fromJson(JSONObject json) {
	}

	/**
	 * A value that is not an array makes getJSONArray throw, which gives null. An empty array
	 * gives a zero-length array. Each element is read with optString.
	 */
	protected String[] parseStringArray(JSONObject json, String key) {
		String[] values = null;
		if (json.has(key) && !json.isNull(key)) {
			try {
				Object data = json.get(key);
				if (JSONObject.NULL != data) {
					JSONArray temp = json.getJSONArray(key);
					int length = temp.length();
					if (length >= 0) {
						values = new String[length];
						for (int i = 0; i < length; i++) {
							values[i] = temp.optString(i, "");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return values;
	}

	protected Integer parseInteger(JSONObject json, String key) {
		Integer value = null;
		if (json.has(key) && !json.isNull(key)) {
			try {
				// org.json's getInt also coerces numeric strings and truncates decimals, so "12"
				// and 12.9 both give 12.
				value = json.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	protected Long parseLong(JSONObject json, String key) {
		Long value = null;
		if (json.has(key) && !json.isNull(key)) {
			try {
				value = json.getLong(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	protected Double parseDouble(JSONObject json, String key) {
		Double value = null;
		if (json.has(key) && !json.isNull(key)) {
			try {
				value = json.getDouble(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	protected BigDecimal parseBigDecimal(JSONObject json, String key) {
		if (json.has(key) && !json.isNull(key)) {
			try {
				// The value is read as text, so "12.50" keeps scale 2. A non-numeric string throws
				// NumberFormatException, which is caught and gives null.
				String val = json.getString(key);
				BigDecimal bigDecimal = new BigDecimal(val);
				return bigDecimal;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	protected Float parseFloat(JSONObject json, String key) {
		Float value = null;
		if (json.has(key) && !json.isNull(key)) {
			try {
				// Narrowing from double may lose precision.
				value = (float) json.getDouble(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	protected Boolean parseBoolean(JSONObject json, String key) {
		Boolean value = null;
		if (json.has(key) && !json.isNull(key)) {
			try {
				value = json.getBoolean(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	protected Byte parseByte(JSONObject json, String key) {
		Byte value = null;
		if (json.has(key) && !json.isNull(key)) {
			try {
				// The cast wraps values outside -128..127: 300 gives 44 and 128 gives -128.
				value = (byte) json.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public void setTotalPages(Integer totalPages) {
		this.totalPages = totalPages;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRewardAmount(String rewardAmount) {
		this.rewardAmount = rewardAmount;
	}

	public void parse(String jsonString) {
		fromJsonString(jsonString);
	}

	public void fromJsonString(String jsonString) {
		// A null string does nothing. Malformed text prints the exception and leaves every field
		// as it was.
		if (jsonString != null) {
			try {
				fromJson(new JSONObject(jsonString));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
