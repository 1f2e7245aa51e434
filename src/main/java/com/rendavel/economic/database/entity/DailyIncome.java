/*
 * Holds one day's income amount, date and count read from a JSON object. parseMap turns a JSON
 * array string into a map keyed by each entry's date. extra is never read from JSON and changes
 * only through setExtra.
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

public class DailyIncome extends ProjectBean implements Serializable {

    private BigDecimal amount;
    private String date;
    private Integer num;

    private String extra;

    /**
     * Keys each entry by getDate, so two elements with the same fDate value leave only the later
     * one in the map. Null or empty content, or text that is not a JSON array, yields an empty
     * map; in the last case the exception is printed first.
     */
    public static HashMap parseMap(String content){
        HashMap<String,DailyIncome> map = new HashMap<>();
        if(!TextUtils.isEmpty(content)){
            try {
                JSONArray array = new JSONArray(content);
                for(int i = 0;i<array.length();i++){
                    JSONObject json = array.optJSONObject(i);
                    DailyIncome item = new DailyIncome();
                    item.fromJson(json);
                    map.put(item.getDate(),item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    @Override
    public void fromJson(JSONObject json) {
        amount = parseBigDecimal(json,"amount");
        date = parseString(json,"fDate");
        num = parseInteger(json,"num");
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDate() {
        return date;
    }

    public Integer getNum() {
        return num;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Returns the same value as getAmount.
     */
    public BigDecimal getIncome() {
        return amount;
    }
}
