/*
 * Sends only a user id, as "fId", with a timestamp and nonce fixed when the object is built.
 * setUserId and setUid assign the same field, so the last call decides the value: setUserId("5")
 * then setUid("7") sends "7".
 */
package com.rendavel.economic.data.bean;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdRequest extends JsonParams {
    private String timeStamp = (new Date().getTime()) + "";
    private String nonceStr = UUID.randomUUID().toString();
    private String userId;

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("fId", userId);
            object.put("timeStamp", timeStamp);
            object.put("nonceStr", nonceStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUid(String uid) {
        this.userId = uid;
    }
}
