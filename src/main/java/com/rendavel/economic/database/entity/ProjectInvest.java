package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目投资信息表
 */
public class ProjectInvest extends ProjectBean {

	/** 创建时间 */
	private String createTime;

	/** 名称 */
	private String name;

	/** 投资金额 */
	private String investAmount;

	/** 项目 */
	private Integer projectId4;

	/**
	 * 解析投资列表
	 * 
	 * @param text
	 *            JSON数组文本
	 * @return 投资列表
	 */
	public static ArrayList parseList(String text) {

		// Never returns null. Null or empty text gives an empty list.
		ArrayList list = new ArrayList();

		if (!TextUtils.isEmpty(text)) {
			try {
				// Only this constructor can throw JSONException in the block, so malformed text
				// gives an empty list, not a partial one.
				JSONArray array = new JSONArray(text);
				for (int i = 0; i < array.length(); i++) {
					// optJSONObject gives null for an element that is not an object, and that null
					// is passed to fromJson.
					JSONObject jsonObject = array.optJSONObject(i);
					ProjectInvest projectInvest = new ProjectInvest();
					projectInvest.fromJson(jsonObject);
					list.add(projectInvest);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * @param investAmount
	 *            the investAmount to set
	 */
	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

	/**
	 * proId fills projectId4. The invest amount is kept as text, not as a number.
	 */
	@Override
	public void fromJson(JSONObject jsonObject) {
		setCreateTime(parseString(jsonObject, "fCreateTime"));
		setInvestAmount(parseString(jsonObject, "fInvestAmount"));
		setName(parseString(jsonObject, "fName"));
		setProjectId4(parseInteger(jsonObject, "proId"));
	}

	/**
	 * @return the investAmount
	 */
	public String getInvestAmount() {
		return investAmount;
	}

	/**
	 * @param projectId4
	 *            the projectId4 to set
	 */
	public void setProjectId4(Integer projectId4) {
		this.projectId4 = projectId4;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the projectId4
	 */
	public Integer getProjectId4() {
		return projectId4;
	}
}
