package com.rendavel.economic.data.bean;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检索项目状态
 */
public class ProjectStatusParams extends JsonParams {
	private Integer rows;
	private Integer page;
	private Integer fStatus;
	private Integer projectId;
	private String timeStamp = "" + new Date().getTime();
	private String nonceStr = UUID.randomUUID().toString();
	private Integer fId;
	private String amount;

	/**
	 * 构建json字符串
	 */
	public String buildJson() {

		JSONObject json = new JSONObject();
		try {
			json.put("rows", rows);
			json.put("page", page);
			json.put("fStatus", fStatus);
			json.put("projectId", projectId);
			json.put("fId", fId);
			json.put("timeStamp", timeStamp);
			json.put("nonceStr", nonceStr);
			json.put("amount", getAmount());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();

	}

	/**
	 * @param fId the fId to set
	 */
	public void setFId(Integer fId) {
		this.fId = fId;
	}

	/**
	 * @param amount the amount to set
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
	 * @param rows the rows to set
	 */
	public void setRows(Integer rows) {
		this.rows = rows;
	}

	/**
	 * @param page the page to set
	 */
	public void setPage(Integer page) {
		this.page = page;
	}

	/**
	 * @param fStatus the fStatus to set
	 */
	public void setFStatus(Integer fStatus) {
		this.fStatus = fStatus;
	}

	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}

	public void setUid(Integer uid) {
		this.fId = uid;
	}

	/*
	 * The invest page's retry of 213 (InvestRequestCallback) sets rows, page and status under these
	 * names, in the order ProjectInvestActivity sets them (page 1, status 0 = usable coupons).
	 */
	public void setCouponType(int rows) {
		this.rows = rows;
	}

	public void setCouponStatus(int page) {
		this.page = page;
	}

	public void setPageIndex(int fStatus) {
		this.fStatus = fStatus;
	}
}
