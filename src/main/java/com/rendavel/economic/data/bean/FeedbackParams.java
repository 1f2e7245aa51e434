package com.rendavel.economic.data.bean;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackParams extends JsonParams {
	private Integer userId;
	private Integer type;
	private String content;
	private String timeStamp = "" + new Date().getTime();
	private String nonceStr = UUID.randomUUID().toString();
	private String contact;

	public String buildJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("type", type);
			json.put("content", content);
			json.put("contact", contact);
			json.put("timeStamp", timeStamp);
			json.put("nonceStr", nonceStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * @param contact
	 *            the contact to set
	 */
	public void setContact(String contact) {
		this.contact = contact;
	}

}
