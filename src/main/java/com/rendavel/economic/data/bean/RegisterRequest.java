/*
 * Serializes a registration: user name, password, cellphone, invite info, phone identification
 * code, and a source string taken from MoneyFormatter.getSource at construction. It adds no
 * timestamp or nonce, so the JSON holds at most these six keys, minus any null ones.
 */
package com.rendavel.economic.data.bean;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.rendavel.economic.core.MoneyFormatter;

public class RegisterRequest extends JsonParams {

    private String userName;
    private String password;
    private String cellphone;
    private String inviteInfo;
    private String phoneIdentCode;

    public RegisterRequest(Context context) {
        // name is inherited from JsonParams and later written under "source"; this is the only
        // place this class assigns it.
        name = MoneyFormatter.getSource(context);
    }

    public String getPassword() {
        return password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            // The keys fName, fPasswd and fCellphone carry an "f" prefix, while inviteInfo and
            // phoneIdentCode keep their field names.
            object.put("fName", userName);
            object.put("fPasswd", password);
            object.put("fCellphone", cellphone);
            object.put("inviteInfo", inviteInfo);
            object.put("source", name);
            object.put("phoneIdentCode", phoneIdentCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setInviteInfo(String inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    public void setPhoneIdentCode(String phoneIdentCode) {
        this.phoneIdentCode = phoneIdentCode;
    }
}
