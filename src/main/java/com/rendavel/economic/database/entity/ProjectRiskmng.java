package com.rendavel.economic.database.entity;

import com.rendavel.economic.model.ProjectBean;

import org.json.JSONObject;

/**
 * 风控信息表
 */
public class ProjectRiskmng extends ProjectBean {

	/** 完成信息 */
	private Integer done;

	/** 名称 */
	private String name;

	/** 时间 */
	private String time;

	/** 项目 */
	private Integer projectId7;

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * These keys have no "f" prefix. proId fills projectId7 rather than the inherited projectId,
	 * and done is parsed as an Integer.
	 */
	@Override
	public void fromJson(JSONObject jsonObject) {
		setDone(parseInteger(jsonObject, "done"));
		setName(parseString(jsonObject, "name"));
		setProjectId7(parseInteger(jsonObject, "proId"));
		setTime(parseString(jsonObject, "time"));
	}

	/**
	 * @return the done
	 */
	public Integer getDone() {
		return done;
	}

	/**
	 * @param done
	 *            the done to set
	 */
	public void setDone(Integer done) {
		this.done = done;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param projectId7
	 *            the projectId7 to set
	 */
	public void setProjectId7(Integer projectId7) {
		this.projectId7 = projectId7;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the projectId7
	 */
	public Integer getProjectId7() {
		return projectId7;
	}

}
