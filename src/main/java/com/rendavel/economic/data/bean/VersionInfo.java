package com.rendavel.economic.data.bean;

import com.rendavel.economic.base.BaseJsonModel;

import org.json.JSONObject;

/**
 * @Description 版本信息结果
 */

public class VersionInfo extends BaseJsonModel {
	private Integer versionCode;
	private String desc;
	private String versionName;
	private String downUrl;

	public String getDesc() {
		return desc;
	}

	/**
	 * @param versionCode
	 *            the versionCode to set
	 */
	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * @param desc
	 *            the desc to set
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public void fromJson(JSONObject json) {
		setDesc(parseString(json, "desc"));
		setDownUrl(parseString(json, "downUrl"));
		setVersionCode(parseInteger(json, "versionCode"));
		setVersionName(parseString(json, "versionName"));
	}

	public Integer getVersionCode() {
		return versionCode;
	}

	/**
	 * @param versionName
	 *            the versionName to set
	 */
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * @return the versionName
	 */
	public String getVersionName() {
		return versionName;
	}

	/**
	 * @param downUrl
	 *            the downUrl to set
	 */
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

}
