/*
 * Builds a paged transaction-list query from page number, rows per page, type and user id, plus
 * date range and project id fields. toJsonString serializes all of them with a per-instance
 * timestamp and nonce.
 */
package com.rendavel.economic.data.bean;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionListRequest extends JsonParams {

    private Long startDate;
    private Long endDate;
    private Integer page;
    private Integer rows;
    private Integer userId;
    private Integer projectId;
    private Integer type;
    private String timeStamp = (new Date().getTime()) + "";
    private String nonceStr = UUID.randomUUID().toString();

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            // startDate and endDate are Long values written as JSON numbers. Any null field, here
            // or below, is omitted by JSONObject.put.
            object.put("startDate", startDate);
            object.put("endDate", endDate);
            object.put("page", page);
            object.put("rows", rows);
            object.put("type", type);
            // projectId goes out under the shorter key "projId".
            object.put("projId", projectId);
            object.put("fId", userId);
            object.put("timeStamp", timeStamp);
            object.put("nonceStr", nonceStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setRows(Integer rows) {
        this.rows = rows;
    }
}
