/*
 * Serializes login data (user name, password and user id) into a JSON string, with a timestamp and
 * nonce fixed at construction. getSignKey and getPassword return the same password field.
 */
package com.rendavel.economic.data.bean;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends JsonParams {

    private String userName;
    private String password;
    private String userId;

    private String timeStamp = (new Date().getTime()) + "";
    private String nonceStr = UUID.randomUUID().toString();

    public String getPassword() {
        return password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("userName", userName);
            // The password goes out under "fPasswd" and the user id under "fId". JSONObject.put
            // drops any key whose value is null, so unset fields do not appear.
            object.put("fPasswd", password);
            object.put("fId", userId);
            object.put("timeStamp", timeStamp);
            object.put("nonceStr", nonceStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSignKey() {
        return password;
    }
}
