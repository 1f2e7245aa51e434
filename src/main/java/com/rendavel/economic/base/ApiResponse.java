/*
 * Holds the common reply envelope of a server call: a success flag, an error code, a message, an
 * error list and two data slots. fromJson fills every field from one JSON object using the parse
 * helpers inherited from BaseJsonModel.
 */
package com.rendavel.economic.base;

import org.json.JSONObject;

/**
 * 返回字段
 */
public class ApiResponse extends BaseJsonModel {
	private Object data = null;
	private Object data2 = null;
	private Boolean success = false;
	private Integer errorCode = 1000001;
	private String msg = null;
	private String[] errors = null;

	private final String KEY_SUCCESS = "success";
	private final String KEY_ERROR_CODE = "errorCode";
	private final String KEY_MSG = "msg";
	private final String KEY_ERRORS = "errors";
	private final String KEY_DATA = "data";

	public Object getData() {
		return data;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public void fromJson(JSONObject json) {
		// Each key missing from the reply sets its field to null, so after parsing success is null
		// rather than false and errorCode loses its default. Both data and data2 are stored as
		// strings, so a nested object or array arrives as its JSON text.
		setSuccess(parseBoolean(json, KEY_SUCCESS));
		setData(parseString(json, KEY_DATA));
		setErrorCode(parseInteger(json, KEY_ERROR_CODE));
		setErrors(parseStringArray(json, KEY_ERRORS));
		setMsg(parseString(json, KEY_MSG));
		setData2(parseString(json, "data2"));
	}

	public void setErrors(String[] errors) {
		this.errors = errors;
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public void setData2(Object data2) {
		this.data2 = data2;
	}

	public String getMsg() {
		return msg;
	}

	public String[] getErrors() {
		return errors;
	}
}
