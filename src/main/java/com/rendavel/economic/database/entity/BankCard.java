/*
 * Holds a bank card's state, type and a JSON string of card details. fromJson reads nothing, so
 * all three fields come only from the setters, and getCardDetail parses the stored string on
 * demand into a ProjectInfo.
 */
package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;

import org.json.JSONObject;

public class BankCard extends ProjectBean implements Serializable {

    private Integer state;
    private String cardInfo;
    private Integer type;

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    @Override
    public void fromJson(JSONObject json) {

    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Builds a new ProjectInfo from cardInfo on each call, so changes to the returned object are
     * not written back. Returns null when cardInfo is null or empty.
     */
    public ProjectInfo getCardDetail() {
        ProjectInfo info = null;
        if(TextUtils.isEmpty(cardInfo)){
            return info;
        }
        info = new ProjectInfo();
        info.fromJsonString(cardInfo);
        return info;
    }
}
