/*
 * Models one fund flow entry: amount, creation time, number, remark, type with its display texts,
 * user id and card number. parseList turns a JSON array string into entries through fromJson,
 * which maps server keys onto fields. status is not read from JSON and is set only through
 * setStatus.
 */
package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金流水
 */
public class FundDetail extends ProjectBean implements Serializable {

    /**
     * Held as a Double, unlike the BigDecimal amounts in the other entities, so arithmetic on it
     * carries binary floating-point rounding.
     */
    private Double amount;
    private String createTime;
    private String remark;
    private String number;
    private Integer uid;

    private String cardNo;


    private String typeAffect;

    private String typeDis;

    private Integer type;

    private Integer status;


    /**
     * Returns an empty list, not null, for a null or empty string or for text that is not a JSON
     * array. Elements that are not objects reach fromJson as null.
     */
    public static ArrayList<FundDetail> parseList(String jsonStr) {
        ArrayList<FundDetail> result = new ArrayList<FundDetail>();

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray array = new JSONArray(jsonStr);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);

                    FundDetail instance = new FundDetail();
                    instance.fromJson(item);

                    result.add(instance);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public void fromJson(JSONObject json) {
        // Keys mix two styles: fAmount, fCreateTime, fNo, fRemark and fType carry the f prefix,
        // while typeAffect, typeDis, uid and cardNo do not. fNo fills number.
        setAmount(parseDouble(json, "fAmount"));
        setCreateTime(parseString(json, "fCreateTime"));
        setNumber(parseString(json, "fNo"));
        setRemark(parseString(json, "fRemark"));
        setType(parseInteger(json, "fType"));
        setTypeAffect(parseString(json,"typeAffect"));
        setTypeDis(parseString(json,"typeDis"));
        setUid(parseInteger(json, "uid"));
        // cardNo is assigned directly rather than through setCardNo, with the same effect, since
        // that setter only stores the value.
        cardNo=parseString(json,"cardNo");
    }

    public String getNumber() {
        return number;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setTypeDis(String typeDis) {
        this.typeDis = typeDis;
    }

    public Integer getType() {
        return type;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTypeAffect(String typeAffect) {
        this.typeAffect = typeAffect;
    }

    public String getTypeDis() {
        return typeDis;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTypeAffect() {
        return typeAffect;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Double getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getUid() {
        return uid;
    }

    public Integer getStatus() {
        return status;
    }
}
