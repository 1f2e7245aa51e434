/*
 * Parses a paged reward reply into the inherited paging fields, a reward amount string and a list
 * built by CashRecord.parseList.
 */
package com.rendavel.economic.data.bean;

import com.rendavel.economic.base.BaseJsonModel;
import com.rendavel.economic.database.entity.CashRecord;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @Description 金币列表结果
 */

public class RewardListResult extends BaseJsonModel {
	private ArrayList rewardList;

	public ArrayList getRewardList() {
		return rewardList;
	}

	public void setRewardList(ArrayList rewardList) {
		this.rewardList = rewardList;
	}

	@Override
	public void fromJson(JSONObject json) {
		setLimit(parseInteger(json, "limit"));
		setPage(parseInteger(json, "page"));
		// A missing "total" sets null, replacing the inherited default of 0.
		setTotal(parseInteger(json, "total"));
		setTotalPages(parseInteger(json, "totalPages"));
		setRewardAmount(parseString(json, "rewardAmount"));
		ArrayList list = CashRecord.parseList(parseString(json, "rewardList"));
		setRewardList(list);
	}
}
