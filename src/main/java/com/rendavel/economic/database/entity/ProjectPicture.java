package com.rendavel.economic.database.entity;

import com.rendavel.economic.model.ProjectBean;

import org.json.JSONObject;

/**
 * 项目证件照片其它资料表
 */
public class ProjectPicture extends ProjectBean {

	/** 资料类型 */
	private Integer typeCode;

	/** 名称 */
	private String picName;

	/** 图片地址 */
	private String picUrl;

	/** 项目Id */
	private Integer projectId8;

	/**
	 * @param picName
	 *            the picName to set
	 */
	public void setPicName(String picName) {
		this.picName = picName;
	}

	/**
	 * proId fills projectId8. ProjectMaterial.buildMaterialList also builds these objects from its
	 * map, setting typeCode, name and URL but leaving projectId8 unset.
	 */
	@Override
	public void fromJson(JSONObject jsonObject) {
		setPicName(parseString(jsonObject, "picName"));
		setPicUrl(parseString(jsonObject, "picUrl"));
		setProjectId8(parseInteger(jsonObject, "proId"));
		setTypeCode(parseInteger(jsonObject, "typeCode"));
	}

	/**
	 * @return the typeCode
	 */
	public Integer getTypeCode() {
		return typeCode;
	}

	/**
	 * @param typeCode
	 *            the typeCode to set
	 */
	public void setTypeCode(Integer typeCode) {
		this.typeCode = typeCode;
	}

	/**
	 * @param picUrl
	 *            the picUrl to set
	 */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * @return the picName
	 */
	public String getPicName() {
		return picName;
	}

	/**
	 * @param projectId8
	 *            the projectId8 to set
	 */
	public void setProjectId8(Integer projectId8) {
		this.projectId8 = projectId8;
	}

	/**
	 * @return the picUrl
	 */
	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * @return the projectId8
	 */
	public Integer getProjectId8() {
		return projectId8;
	}
}
