/*
 * Models a user message with id, content, creation time, status and user id. parseList converts a
 * JSON array string into messages, and fromJson fills each one from the server keys. Every field
 * also has a setter, so a message can be built by hand.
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
 * 消息
 */
public class Message2 extends ProjectBean implements Serializable {

    private Integer messageId;
    private String content;
    private String createTime;
    private Integer status;
    private Integer uid;

    /**
     * Returns an empty list, never null, for a null or empty string or for text that is not a JSON
     * array. Elements that are not objects reach fromJson as null.
     */
    public static ArrayList<Message2> parseList(String jsonStr) {
        ArrayList<Message2> result = new ArrayList<Message2>();

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray array = new JSONArray(jsonStr);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);

                    Message2 instance = new Message2();
                    instance.fromJson(item);

                    result.add(instance);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void fromJson(JSONObject json) {
        setContent(parseString(json, "fContent"));
        setCreateTime(parseString(json, "fCreateTime"));
        // fId fills messageId and fStatus fills status, while uid is read without the f prefix
        // that the other keys carry.
        setMessageId(parseInteger(json, "fId"));
        setStatus(parseInteger(json, "fStatus"));
        setUid(parseInteger(json, "uid"));
    }

    public Integer getMessageId() {
        return messageId;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
