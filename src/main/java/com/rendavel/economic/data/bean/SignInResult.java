/*
 * Parses a sign-in reward reply: the jifen earned, two info texts and a running jifen total.
 */
package com.rendavel.economic.data.bean;

import com.rendavel.economic.base.BaseJsonModel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @Description 签到获取奖励结果
 */
public class SignInResult extends BaseJsonModel implements Serializable {
	private Float jifen;
	private String signInfo;
	private String expectInfo;
	private Integer allJifen;

	/**
	 * @return the jifen
	 */
	public float getJifen() {
		// jifen is a Float unboxed to float. If fromJson has not run, or the reply had no "jifen",
		// it is null and this call throws NullPointerException.
		return jifen;
	}

	/**
	 * @param signInfo
	 *            the signInfo to set
	 */
	public void setSignInfo(String signInfo) {
		this.signInfo = signInfo;
	}

	@Override
	public void fromJson(JSONObject json) {
		jifen = parseFloat(json, "jifen");
		signInfo = parseString(json, "signInfo");
		expectInfo = parseString(json, "expectInfo");
		allJifen = parseInteger(json, "allJifen");
	}

	/**
	 * @return the signInfo
	 */
	public String getSignInfo() {
		return signInfo;
	}

	/**
	 * @param expectInfo
	 *            the expectInfo to set
	 */
	public void setExpectInfo(String expectInfo) {
		this.expectInfo = expectInfo;
	}

	public String getExpectInfo() {
		return expectInfo;
	}

	/**
	 * Returns null when "allJifen" was missing or not an integer.
	 */
	public Integer getAllJifen() {
		return allJifen;
	}
}
