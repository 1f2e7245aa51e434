/*
 * Holds one month's income figures read from a JSON object, with the per-day breakdown kept as the
 * raw dayReturnList string rather than parsed. parseMap turns a JSON array string into a map keyed
 * by month, calling fromJson once per element.
 */
package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeSummary extends ProjectBean implements Serializable {

    private BigDecimal totalAmount;
    private BigDecimal realizedAmount;
    private String dayReturnList;//每日收益情况
    private String month;
    private BigDecimal receivedAmount;
    private Integer count;

    /**
     * Two elements with the same month value leave only the later one, because HashMap.put
     * replaces the earlier entry. Null or empty content gives an empty map. So does text that
     * fails to parse as a JSON array, whose exception is printed and swallowed. The map is
     * returned raw, so lookups need a cast to IncomeSummary.
     */
    public static HashMap parseMap(String content){
        HashMap<String,IncomeSummary> map = new HashMap<>();
        if(!TextUtils.isEmpty(content)){
            try {
                JSONArray array = new JSONArray(content);
                for(int i = 0;i<array.length();i++){
                    JSONObject json = array.optJSONObject(i);
                    IncomeSummary item = new IncomeSummary();
                    item.fromJson(json);
                    map.put(item.getMonth(),item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public void setDayReturnList(String dayReturnList) {
        this.dayReturnList = dayReturnList;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public void fromJson(JSONObject json) {
        totalAmount = parseBigDecimal(json,"totalAmount");
        receivedAmount = parseBigDecimal(json,"receivedAmount");
        realizedAmount = parseBigDecimal(json,"realizedAmount");
        // The string is stored as it arrives; any parsing of the daily entries is left to whoever
        // reads getDayReturnList.
        dayReturnList = parseString(json,"dayReturnList");
        count = parseInteger(json,"count");
        month = parseString(json,"month");
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setReceivedAmount(BigDecimal receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public BigDecimal getReceivedAmount() {
        return receivedAmount;
    }

    public void setRealizedAmount(BigDecimal realizedAmount) {
        this.realizedAmount = realizedAmount;
    }

    public BigDecimal getRealizedAmount() {
        return realizedAmount;
    }

    public String getDayReturnList() {
        return dayReturnList;
    }

    public Integer getCount() {
        return count;
    }

    public String getMonth() {
        return month;
    }
}
