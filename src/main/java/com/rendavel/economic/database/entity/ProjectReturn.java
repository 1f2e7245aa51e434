package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目回款表
 */
public class ProjectReturn extends ProjectBean {
	/** 日期 */
	private String date;

	/** 金额 */
	private String amount;

	/** 类型 */
	private String typeDisplay;

	/** 项目 */
	private Integer projectId5;

	/**
	 * Never returns null. Null, empty or malformed text gives an empty list, because only the
	 * JSONArray constructor can throw here.
	 */
	public static ArrayList parseList(String text) {

		ArrayList list = new ArrayList();

		if (!TextUtils.isEmpty(text)) {
			try {
				JSONArray array = new JSONArray(text);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.optJSONObject(i);
					ProjectReturn projectTen = new ProjectReturn();
					projectTen.fromJson(jsonObject);
					list.add(projectTen);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * typeDis fills typeDisplay, and proId fills projectId5. Amount and date stay as strings, with
	 * no number or date parsing.
	 */
	@Override
	public void fromJson(JSONObject jsonObject) {
		setAmount(parseString(jsonObject, "fAmount"));
		setDate(parseString(jsonObject, "fDate"));
		setProjectId5(parseInteger(jsonObject, "proId"));
		setTypeDisplay(parseString(jsonObject, "typeDis"));
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param projectId5
	 *            the projectId5 to set
	 */
	public void setProjectId5(Integer projectId5) {
		this.projectId5 = projectId5;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * @return the amount
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * @param typeDisplay
	 *            the typeDisplay to set
	 */
	public void setTypeDisplay(String typeDisplay) {
		this.typeDisplay = typeDisplay;
	}

	/**
	 * @return the typeDisplay
	 */
	public String getTypeDisplay() {
		return typeDisplay;
	}

	/**
	 * @return the projectId5
	 */
	public Integer getProjectId5() {
		return projectId5;
	}
}
