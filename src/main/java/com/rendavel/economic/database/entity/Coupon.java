/*
 * Holds one coupon read from a JSON object, and parseList builds a list of them from a JSON array
 * string in array order. fromJson maps the server's keys onto the fields, for example fProjId to
 * projectId and uid to userId. The face amount is kept as text while minAmount is a BigDecimal, so
 * the two cannot be compared without converting amount first.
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

public class Coupon extends ProjectBean implements Serializable {

    private String amount;
    private String desc;
    private String endTime;
    private Integer couponId;
    private String name;
    private Integer projectId;
    private String useTime;
    private Integer userId;
    private String validTime;
    private Integer status;
    private BigDecimal minAmount;
    private Integer type;
    private String valueDesc;

    /**
     * Null or empty content yields an empty list. Text that is not a JSON array makes the
     * JSONArray constructor throw; the exception is caught and printed, and the list stays empty.
     * Non-object elements are passed to fromJson as the null that optJSONObject returns.
     */
    public static ArrayList parseList(String content){
        ArrayList<Coupon> list = new ArrayList<>();
        if(!TextUtils.isEmpty(content)){
            try {
                JSONArray array = new JSONArray(content);
                for(int i = 0;i<array.length();i++){
                    JSONObject json = array.optJSONObject(i);
                    Coupon bean = new Coupon();
                    bean.fromJson(json);
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public void setMinAmount(BigDecimal minAmount) {
        this.minAmount = minAmount;
    }

    @Override
    public void fromJson(JSONObject json) {
        setAmount(parseString(json,"fAmount"));
        setDesc(parseString(json,"fDesc"));
        setEndTime(parseString(json,"fEndTime"));
        // The validity text comes from the fHaveTime key, not from a key named validTime.
        setValidTime(parseString(json,"fHaveTime"));
        setCouponId(parseInteger(json,"fId"));
        setName(parseString(json,"fName"));
        setProjectId(parseInteger(json,"fProjId"));
        setUseTime(parseString(json,"fUseTime"));
        setStatus(parseInteger(json,"fStatus"));
        setUserId(parseInteger(json,"uid"));
        setMinAmount(parseBigDecimal(json,"minAmount"));
        // type and valueDesc are assigned directly rather than through setType and setValueDesc.
        // This has the same effect, because those setters only store the value. valueDesc comes
        // from the key valueDes.
        type = parseInteger(json,"fType");
        valueDesc = parseString(json,"valueDes");
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setProjectId(Integer projectId) {
       this.projectId = projectId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setValueDesc(String valueDesc) {
        this.valueDesc = valueDesc;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getAmount() {
        return amount;
    }

    public Integer getStatus() {
        return status;
    }

    public BigDecimal getMinAmount() {
        return minAmount;
    }

    public Integer getType() {
        return type;
    }

    public String getValueDesc() {
        return valueDesc;
    }
}
