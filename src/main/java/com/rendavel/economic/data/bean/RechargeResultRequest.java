/*
 * Reports a recharge outcome to the server: error message, recharge message, payment channel and
 * user id. These are serialized with a timestamp and nonce fixed when the object is created.
 */
package com.rendavel.economic.data.bean;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 充值结果
 */
public class RechargeResultRequest extends JsonParams {

    private Integer userId;
    private Integer appChannel;
    private String errorMsg;
    private String rechargeMsg;

    /**
     * Set once at construction, so sending the same instance again repeats this timestamp and the
     * nonce.
     */
    private String timeStamp = (new Date().getTime()) + "";
    private String nonceStr = UUID.randomUUID().toString();

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            // A null errorMsg or rechargeMsg is left out of the output, because JSONObject.put
            // removes keys with null values.
            object.put("errorMsg", errorMsg);
            object.put("rechargeMsg", rechargeMsg);
            object.put("appChannel", appChannel);

            object.put("fId", userId);
            object.put("timeStamp", timeStamp);
            object.put("nonceStr", nonceStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setAppChannel(Integer appChannel) {
        this.appChannel = appChannel;
    }

    public void setRechargeMsg(String rechargeMsg) {
        this.rechargeMsg = rechargeMsg;
    }
}
