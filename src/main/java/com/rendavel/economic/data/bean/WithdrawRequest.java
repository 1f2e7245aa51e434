/*
 * Builds the JSON for a withdrawal: amount, target account id, user id and payment password, with
 * a per-instance timestamp and nonce. Several members are aliases over the same fields. getAmount
 * and setAmount use withdrawAmount, setBankCardId writes accountId, and toParamString returns the
 * output of toJsonString.
 */
package com.rendavel.economic.data.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawRequest extends JsonParams implements Serializable {
    private Integer accountId;
    private Integer userId;
    /**
     * Because this is a Double, the amount is serialized as a JSON number such as 100.5. A null
     * amount drops the key.
     */
    private Double withdrawAmount;
    private String payPassword;
    private String timeStamp = (new Date().getTime()) + "";
    private String nonceStr = UUID.randomUUID().toString();

    public Double getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(Double withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("withdrawAmount", withdrawAmount);
            object.put("accountId", accountId);
            object.put("fId", userId);
            object.put("timeStamp", timeStamp);
            object.put("nonceStr", nonceStr);
            // The payment password is sent under "payPsd".
            object.put("payPsd", payPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String toParamString() {
        return toJsonString();
    }

    public Double getAmount() {
        return withdrawAmount;
    }

    public void setAmount(Double amount) {
        this.withdrawAmount = amount;
    }

    /**
     * Writes the same accountId as setAccountId, so whichever of the two runs later decides the
     * "accountId" that is sent.
     */
    public void setBankCardId(Integer bankCardId) {
        this.accountId = bankCardId;
    }
}
