/*
 * Holds one transaction (amount, remark, time) read from a JSON object, and parseList builds a
 * list from a JSON array string, with one fromJson call per element. extraText and extraCount are
 * never read from JSON and change only through their setters.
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

public class Transaction extends ProjectBean implements Serializable {


    private BigDecimal amount;
    private String remark;
    private String time;
    private String extraText;
    private Integer extraCount;

    /**
     * Returns an empty list when content is null, empty or not a JSON array; in the last case the
     * JSONException is printed and swallowed. Elements that are not objects reach fromJson as
     * null.
     */
    public static ArrayList parseList(String content){
        ArrayList<Transaction> list = new ArrayList<>();
        if(!TextUtils.isEmpty(content)){
            try {
                JSONArray array = new JSONArray(content);
                for(int i = 0;i<array.length();i++){
                    JSONObject json = array.optJSONObject(i);
                    Transaction item = new Transaction();
                    item.fromJson(json);
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public void fromJson(JSONObject json) {
        // The amount is read as a BigDecimal, whereas CashFlow reads the same amount key as a
        // Double.
        setAmount(parseBigDecimal(json,"amount"));
        setRemark(parseString(json,"remark"));
        setTime(parseString(json,"time"));
    }

    public String getTime() {
        return time;
    }

    public void setExtraCount(Integer extraCount) {
        this.extraCount = extraCount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public String getRemark() {
        return remark;
    }

    public String getExtraText() {
        return extraText;
    }

    public Integer getExtraCount() {
        return extraCount;
    }
}
