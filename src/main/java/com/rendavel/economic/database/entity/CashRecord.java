/*
 * Models a withdrawal record holding time, amount, remark and status. parseList turns a JSON array
 * string into records, and fromJson fills each one from the amount, remark and time keys. status
 * is not read from JSON and stays null unless setStatus is called.
 */
package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录
 */
public class CashRecord extends ProjectBean implements Serializable {

    private String time; // 时间
    private BigDecimal amount; // 金额
    private String remark; // 备注
    private Integer status; // 状态

    /**
     * Returns an empty list rather than null when the string is null, empty or not a valid JSON
     * array. Elements that are not objects reach fromJson as null.
     */
    public static ArrayList<CashRecord> parseList(String jsonStr) {
        ArrayList<CashRecord> result = new ArrayList<CashRecord>();

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray array = new JSONArray(jsonStr);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);

                    CashRecord instance = new CashRecord();
                    instance.fromJson(item);

                    result.add(instance);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    @Override
    public void fromJson(JSONObject json) {
        // The amount is read as a BigDecimal, and the time is kept as the raw string with no date
        // parsing here.
        setAmount(parseBigDecimal(json, "amount"));
        setRemark(parseString(json, "remark"));
        setTime(parseString(json, "time"));
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }


    public BigDecimal getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }
}
