/*
 * Models an invited friend with phone, registration time, investment time and status. parseList
 * converts a JSON array string into entries through fromJson, which reads the phone, registerTime
 * and investTime keys. status has no JSON key and changes only through setStatus.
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
 * 好友信息
 */
public class FriendInfo extends ProjectBean implements Serializable {

    private String investTime;
    private String phone;
    private String registerTime;
    private Integer status;

    /**
     * Gives an empty list, never null, for a null or empty string or for text that is not a JSON
     * array. Array elements that are not objects reach fromJson as null.
     */
    public static ArrayList<FriendInfo> parseList(String jsonStr) {
        ArrayList<FriendInfo> result = new ArrayList<FriendInfo>();

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray array = new JSONArray(jsonStr);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);

                    FriendInfo instance = new FriendInfo();
                    instance.fromJson(item);

                    result.add(instance);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void fromJson(JSONObject json) {
        setPhone(parseString(json, "phone"));
        setRegisterTime(parseString(json, "registerTime"));
        // Both times stay as the server's strings; nothing here parses or checks their format.
        setInvestTime(parseString(json, "investTime"));
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setInvestTime(String investTime) {
        this.investTime = investTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getInvestTime() {
        return investTime;
    }


    public String getRegisterTime() {
        return registerTime;
    }
}
