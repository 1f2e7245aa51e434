/*
 * Builds the JSON body for a share request. It sends the shared URL and the user id (as "fId")
 * with a timestamp and random nonce fixed at construction.
 */
package com.rendavel.economic.data.bean;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareRequest extends JsonParams {

    /**
     * Milliseconds since the epoch as text. Two instances created in the same millisecond differ
     * only by nonceStr.
     */
    private String timeStamp = (new Date().getTime()) + "";
    private String nonceStr = UUID.randomUUID().toString();
    private String userId;
    private String shareUrl;

    public String toJsonString() {

        JSONObject object = new JSONObject();
        try {
            object.put("shareUrl", shareUrl);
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

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
