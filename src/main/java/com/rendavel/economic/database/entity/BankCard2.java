/*
 * Models a bank card read from server JSON. parseList turns a JSON array string into cards, and
 * fromJson fills each one from f-prefixed keys plus limitDesc and bankLogoUrl. getIconUrl returns
 * the same field as getLogoUrl, and getTailNumber the same field as getAccountTail, so callers
 * have two names for each of those values.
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
 * 银行卡
 */
public class BankCard2 extends ProjectBean implements Serializable {
    private String accountTail;
    private Integer bankId;
    private String bankName;
    private Integer cardId;
    private String limitDesc;
    private String logoUrl;
    private Integer uid;

    /**
     * Returns an empty list, never null, for a null or empty string or for text that is not a JSON
     * array. Only the JSONArray constructor throws JSONException here, so on that failure the list
     * comes back empty.
     */
    public static ArrayList<BankCard2> parseList(String jsonStr) {
        ArrayList<BankCard2> result = new ArrayList<BankCard2>();

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray array = new JSONArray(jsonStr);

                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject yields null for an element that is not an object, and that
                    // null is passed on to fromJson.
                    JSONObject item = array.optJSONObject(i);

                    BankCard2 instance = new BankCard2();
                    instance.fromJson(item);

                    result.add(instance);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    public void setAccountTail(String accountTail) {
        this.accountTail = accountTail;
    }

    @Override
    public void fromJson(JSONObject json) {
        // Server keys differ from field names: fId fills cardId and fUid fills uid. logoUrl is
        // assigned directly from bankLogoUrl without going through setLogoUrl.
        setAccountTail(parseString(json, "fAccountTail"));
        setBankId(parseInteger(json, "fBankId"));
        setBankName(parseString(json, "fBankName"));
        setCardId(parseInteger(json, "fId"));
        setUid(parseInteger(json, "fUid"));
        setLimitDesc(parseString(json, "limitDesc"));
        logoUrl = parseString(json, "bankLogoUrl");
    }

    public Integer getCardId() {
        return cardId;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountTail() {
        return accountTail;
    }

    public void setBankId(Integer bankId) {
        this.bankId = bankId;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public String getBankName() {
        return bankName;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getBankId() {
        return bankId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public Integer getUid() {
        return uid;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getIconUrl() {
        return logoUrl;
    }

    public String getTailNumber() {
        return accountTail;
    }
}
