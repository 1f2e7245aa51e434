package com.rendavel.economic.data.bean;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置项目检索起始页数
 */
public class ProjectPageParams extends JsonParams {
	private Integer projId;
	private String timeStamp = "" + new Date().getTime();
	private String nonceStr = UUID.randomUUID().toString();
	private Integer fId;
	private Integer status;
	private Integer page;
	private Integer rows;

	public String buildJson() {

		JSONObject json = new JSONObject();
		try {
			json.put("projId", projId);
			json.put("fId", fId);
			json.put("timeStamp", timeStamp);
			json.put("nonceStr", nonceStr);
			json.put("page", page);
			json.put("status", status);
			json.put("rows", rows);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();

	}

	/**
	 * @param fId
	 *            the fId to set
	 */
	public void setFId(Integer fId) {
		this.fId = fId;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * @param page
	 *            the page to set
	 */
	public void setPage(Integer page) {
		this.page = page;
	}

	/**
	 * @param rows
	 *            the rows to set
	 */
	public void setRows(Integer rows) {
		this.rows = rows;
	}

}
