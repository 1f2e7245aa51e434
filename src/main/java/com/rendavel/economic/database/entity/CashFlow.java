/*
 * Holds one cash-flow entry (amount, flag, remark, time) read from a JSON object. parseList turns
 * a JSON array string into a list of these entries, with one fromJson call per element in array
 * order.
 */
package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashFlow extends ProjectBean implements Serializable {

    private String remark;
    private Double amount;
    private String time;
    private boolean  flag;

    /**
     * Returns an empty list for null or empty content. It also returns an empty list when the text
     * is not a JSON array: the JSONArray constructor throws, the stack trace is printed and the
     * still-empty list comes back. An element that is not an object reaches fromJson as the null
     * that optJSONObject returns. The list is returned raw, so callers must cast the elements.
     */
    public static ArrayList parseList(String content){
        ArrayList<CashFlow> list = new ArrayList<>();
        if(!TextUtils.isEmpty(content)){
            try {
                JSONArray array = new JSONArray(content);
                for(int i = 0;i<array.length();i++){
                    JSONObject json = array.optJSONObject(i);
                    CashFlow bean = new CashFlow();
                    bean.fromJson(json);
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public void fromJson(JSONObject json) {
        setAmount(parseDouble(json,"amount"));
        setFlag(parseBoolean(json,"flag"));
        setRemark(parseString(json,"remark"));
        setTime(parseString(json,"time"));
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getFlag() {
        return flag;
    }

    public String getRemark() {
        return remark;
    }

    public Double getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }
}
