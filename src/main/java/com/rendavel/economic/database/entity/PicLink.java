/*
 * Models a picture paired with a link target. parseList turns a JSON array string into entries,
 * and fromJson fills each one from the fPicPath and fUrl keys.
 */
package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicLink extends ProjectBean {
    private String picPath;
    private String url;

    /**
     * Returns an empty list, never null, for a null or empty string or for text that is not a JSON
     * array.
     */
    public static ArrayList<PicLink> parseList(String jsonStr) {
        ArrayList<PicLink> result = new ArrayList<PicLink>();

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray array = new JSONArray(jsonStr);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);

                    PicLink instance = new PicLink();
                    // An element that is not an object reaches fromJson as null, since
                    // optJSONObject does not throw.
                    instance.fromJson(item);

                    result.add(instance);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public void fromJson(JSONObject json) {
        setPicPath(parseString(json, "fPicPath"));
        setUrl(parseString(json, "fUrl"));
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
