package com.rendavel.economic.database.entity;

import com.rendavel.economic.model.ProjectBean;

import org.json.JSONObject;

/**
 * 项目融资中公司信息表
 */
public class ProjectCompany extends ProjectBean {

	/** 展示用名称 */
	private String displayName;

	/** 描述 */
	private String description;

	/** 注册资本 */
	private String registerCapital;

	/** 注册时间(字符串) */
	private String registerTime;

	/** 项目 */
	private Integer projectId2;

	/**
	 * @param displayName
	 *            the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Keys carry an "f" prefix, except proId, which fills projectId2; the inherited projectId is
	 * left untouched. Register capital and register time stay as raw strings, with no number or
	 * date parsing.
	 */
	@Override
	public void fromJson(JSONObject jsonObject) {
		setDescription(parseString(jsonObject, "fDesc"));
		setDisplayName(parseString(jsonObject, "fDisplayName"));
		setRegisterCapital(parseString(jsonObject, "fRegisterCapital"));
		setRegisterTime(parseString(jsonObject, "fRegisterTime"));
		setProjectId2(parseInteger(jsonObject, "proId"));
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param projectId2
	 *            the projectId2 to set
	 */
	public void setProjectId2(Integer projectId2) {
		this.projectId2 = projectId2;
	}

	/**
	 * @param registerTime
	 *            the registerTime to set
	 */
	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	/**
	 * @return the registerTime
	 */
	public String getRegisterTime() {
		return registerTime;
	}

	/**
	 * @param registerCapital
	 *            the registerCapital to set
	 */
	public void setRegisterCapital(String registerCapital) {
		this.registerCapital = registerCapital;
	}

	/**
	 * @return the registerCapital
	 */
	public String getRegisterCapital() {
		return registerCapital;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the projectId2
	 */
	public Integer getProjectId2() {
		return projectId2;
	}
}
