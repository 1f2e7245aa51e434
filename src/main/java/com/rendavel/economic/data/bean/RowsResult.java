/*
 * Parses a paged friend list into the inherited paging fields and a rows list. "rows" is read as
 * JSON text and handed to FriendInfo.parseList.
 */
package com.rendavel.economic.data.bean;

import com.rendavel.economic.base.BaseJsonModel;
import com.rendavel.economic.database.entity.FriendInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @Description 好友列表rows集合
 */

public class RowsResult extends BaseJsonModel {
	private ArrayList rows;

	public RowsResult() {
		super();
	}

	public ArrayList getRows() {
		return rows;
	}

	public void setRows(ArrayList rows) {
		this.rows = rows;
	}

	@Override
	public void fromJson(JSONObject json) {
		setLimit(parseInteger(json, "limit"));
		setPage(parseInteger(json, "page"));
		setTotal(parseInteger(json, "total"));
		setTotalPages(parseInteger(json, "totalPages"));
		ArrayList list = FriendInfo.parseList(parseString(json, "rows"));
		setRows(list);
	}
}
