package com.rendavel.economic.data.bean;

import com.rendavel.economic.base.BaseJsonModel;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * <p>
 * [功能描述:] 手续费
 * </P>
 */
public class HandingFeeResult extends BaseJsonModel implements Serializable {
	private String remark;
	private BigDecimal handingMoney;

	/**
	 * @return the handingMoney
	 */
	public BigDecimal getHandingMoney() {
		return handingMoney;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @param handingMoney
	 *            the handingMoney to set
	 */
	public void setHandingMoney(BigDecimal handingMoney) {
		this.handingMoney = handingMoney;
	}

	@Override
	public void fromJson(JSONObject json) {
		setRemark(parseString(json, "remark"));
		setHandingMoney(parseBigDecimal(json, "handingMoney"));
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	public String getFreeTimes() {
		return remark;
	}

	public BigDecimal getFee() {
		return handingMoney;
	}
}
