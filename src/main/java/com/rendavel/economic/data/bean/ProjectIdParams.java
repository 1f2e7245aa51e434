/*
 * Builds the JSON request body for a project lookup from projId and fId. It adds a millisecond
 * timestamp and a random UUID nonce, both fixed when the instance is created, so repeated
 * buildJson calls give the same values. setFId and setUid both write fId. With org.json, putting a
 * null value leaves that key out, so unset fields are absent from the text.
 */
package com.rendavel.economic.data.bean;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目ID检索参数
 */
public class ProjectIdParams extends JsonParams {

	private Integer projId;
	private String timeStamp = "" + new Date().getTime();
	private String nonceStr = UUID.randomUUID().toString();
	private Integer fId;

	/**
	 * 构建json字符串
	 */
	public String buildJson() {

		JSONObject json = new JSONObject();
		try {
			json.put("projId", projId);
			json.put("fId", fId);
			json.put("timeStamp", timeStamp);
			json.put("nonceStr", nonceStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();

	}

	/**
	 * @param fId
	 *            the fId to set
	 */
	public void setFId(Integer fId) {
		this.fId = fId;
	}

	/**
	 * @param projId
	 *            the projId to set
	 */
	public void setProjId(Integer projId) {
		this.projId = projId;
	}

	public String toParamString() {
		return buildJson();
	}

	public void setUid(Integer uid) {
		this.fId = uid;
	}
}
