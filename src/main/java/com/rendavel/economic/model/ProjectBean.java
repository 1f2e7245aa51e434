package com.rendavel.economic.model;

import com.rendavel.economic.base.BaseJsonModel;

/**
 * 项目数据基类
 */
public abstract class ProjectBean extends BaseJsonModel {

	/** 项目id */
	private Integer projectId;

	/** 排序序号 */
	private Integer orderIndex;

	/**
	 * @return the projectId
	 */
	public Integer getProjectId() {
		// None of the subclass fromJson methods shown set this. They fill their own numbered id
		// fields instead.
		return projectId;
	}

	/**
	 * @param projectId
	 *            the projectId to set
	 */
	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}

	public Integer getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
	}
}
