package com.rendavel.economic.database.entity;

import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 项目信息表
 */
public class ProjectInfo extends ProjectBean implements Serializable {

	/** 年化利率 */
	private float annualInterestRate;

	/** 融资金额 */
	private Double financingAmount;

	/** 项目名称 */
	private String projectName;

	/** 总投资金额 */
	private Double investAmount;

	/** 融资期限 */
	private Integer borrowInterval;

	/** 融资用途 */
	private String purpose;

	/** 投资状态 */
	private String investStatus;

	/** 还款结束时间 */
	private String returnEndDate;

	/** 还款开始时间 */
	private String returnBeginDate;

	/** time list */
	private ArrayList timeList;

	/**
	 * @param annualInterestRate
	 *            the annualInterestRate to set
	 */
	public void setAnnualInterestRate(float annualInterestRate) {
		this.annualInterestRate = annualInterestRate;
	}

	/**
	 * @param financingAmount
	 *            the financingAmount to set
	 */
	public void setFinancingAmount(Double financingAmount) {
		this.financingAmount = financingAmount;
	}

	/**
	 * @param projectName
	 *            the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * Keys match the field names. The inherited projectId is not set here. The annual rate is
	 * unboxed into a primitive float, so unlike the other fields it cannot hold a missing value.
	 */
	@Override
	public void fromJson(JSONObject jsonObject) {
		setAnnualInterestRate(parseFloat(jsonObject, "annualInterestRate").floatValue());
		setBorrowInterval(parseInteger(jsonObject, "borrowInterval"));
		setFinancingAmount(parseDouble(jsonObject, "financingAmount"));
		setInvestAmount(parseDouble(jsonObject, "investAmount"));
		setInvestStatus(parseString(jsonObject, "investStatus"));
		setProjectName(parseString(jsonObject, "projectName"));
		setPurpose(parseString(jsonObject, "purpose"));
		setReturnBeginDate(parseString(jsonObject, "returnBeginDate"));
		setReturnEndDate(parseString(jsonObject, "returnEndDate"));
		// timeList arrives as a string field and is parsed separately. There is no setter, so this
		// is the only place in the class that fills it.
		timeList = CashFlow.parseList(parseString(jsonObject, "timeList"));
	}

	/**
	 * @return the projectName
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * @param investAmount
	 *            the investAmount to set
	 */
	public void setInvestAmount(Double investAmount) {
		this.investAmount = investAmount;
	}

	/**
	 * @param borrowInterval
	 *            the borrowInterval to set
	 */
	public void setBorrowInterval(Integer borrowInterval) {
		this.borrowInterval = borrowInterval;
	}

	/**
	 * @param investStatus
	 *            the investStatus to set
	 */
	public void setInvestStatus(String investStatus) {
		this.investStatus = investStatus;
	}

	/**
	 * @return the financingAmount
	 */
	public Double getFinancingAmount() {
		return financingAmount;
	}

	/**
	 * @param purpose
	 *            the purpose to set
	 */
	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	/**
	 * @return the investStatus
	 */
	public String getInvestStatus() {
		return investStatus;
	}

	/**
	 * @param returnBeginDate
	 *            the returnBeginDate to set
	 */
	public void setReturnBeginDate(String returnBeginDate) {
		this.returnBeginDate = returnBeginDate;
	}

	/**
	 * @return the borrowInterval
	 */
	public Integer getBorrowInterval() {
		return borrowInterval;
	}

	/**
	 * @param returnEndDate
	 *            the returnEndDate to set
	 */
	public void setReturnEndDate(String returnEndDate) {
		this.returnEndDate = returnEndDate;
	}

	/**
	 * @return the returnBeginDate
	 */
	public String getReturnBeginDate() {
		return returnBeginDate;
	}

	/**
	 * @return the timeList
	 */
	public ArrayList getTimeList() {
		// Returns the stored list itself, so changes made by the caller show up in this object.
		return timeList;
	}
}
