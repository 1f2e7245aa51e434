/*
 * Builds the JSON body of a bank card request from card number, ID number, real name, amount and
 * user id, plus a timestamp and a random nonce that are fixed when the object is created. Callers
 * fill it through the setters and then call toJsonString. setUserId and setUid write the same
 * field, so the later call wins.
 */
package com.rendavel.economic.data.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardRequest extends JsonParams implements Serializable {
    private String cardNo;
    private String idNo;
    private String realName;
    private Integer amount;
    private Integer userId;
    /**
     * Milliseconds since the epoch as text, taken once at construction. Reusing an instance
     * therefore resends this value and the same nonce.
     */
    private String timeStamp = (new Date().getTime()) + "";
    private String nonceStr = UUID.randomUUID().toString();

    public String getCardNo() {
        return cardNo;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("amount", amount);
            object.put("cardNo", cardNo);
            object.put("idNo", idNo);
            object.put("realName", realName);
            // userId goes out under the key "fId". A null field is left out, because
            // JSONObject.put removes the key for a null value.
            object.put("fId", userId);
            object.put("timeStamp", timeStamp);
            object.put("nonceStr", nonceStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUid(Integer uid) {
        this.userId = uid;
    }

    /** The card number the bank query is made for; its answer comes back tagged with it. */
    public String getExtraParam() {
        return cardNo;
    }
}
