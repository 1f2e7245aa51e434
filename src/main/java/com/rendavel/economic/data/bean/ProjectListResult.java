/*
 * Parses a project list reply into an activity list, a single activity and a list of projects.
 */
package com.rendavel.economic.data.bean;

import com.rendavel.economic.base.BaseJsonModel;
import com.rendavel.economic.database.entity.Banner;
import com.rendavel.economic.database.entity.InvestProject;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 项目列表结果
 */

public class ProjectListResult extends BaseJsonModel {
	private Banner actInfo = null;
	private ArrayList projectList = null;
	private ArrayList actList = null;

	private final String PROJECT_LIST_KEY = "projectList";

	public ArrayList getProjectList() {
		return projectList;
	}

	public void setActInfo(Banner actInfo) {
		this.actInfo = actInfo;
	}

	public void setProjectList(ArrayList projectList) {
		this.projectList = projectList;
	}

	@Override
	public void fromJson(JSONObject json) {
		// "actList" is read as JSON text and handed to Banner.parseList. actInfo is filled from
		// the same top-level object, not from a nested key. The locals shadow the fields until the
		// setters store them.
		ArrayList actList = Banner.parseList(parseString(json, "actList"));
		setActList(actList);

		Banner actInfo = new Banner();
		actInfo.fromJson(json);
		ArrayList projectList = InvestProject.parseList(parseString(json, PROJECT_LIST_KEY));
		setActInfo(actInfo);
		setProjectList(projectList);
	}

	public Banner getActInfo() {
		return actInfo;
	}

	public void setActList(ArrayList actList) {
		this.actList = actList;
	}

	public ArrayList getActList() {
		return actList;
	}

}
