/*
 * Models a banner with an image address and a click-through address. parseList reads the JSON
 * array through fillFromKeys with the actImgUrl and actPageUrl keys. fromJson reads the imgUrl and
 * pageUrl keys instead, so the same class serves two JSON shapes.
 */
package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Banner extends ProjectBean implements Serializable {
    private String imgUrl;//图片地址
    private String pageUrl;//点击跳转的地址

    public static ArrayList<Banner> parseList(String jsonStr) {
        ArrayList<Banner> result = new ArrayList<Banner>();

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray array = new JSONArray(jsonStr);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);

                    Banner instance = new Banner();
                    instance.fillFromKeys(item, "actImgUrl", "actPageUrl");

                    // Drops any entry that lacks either address, so every banner in the list has
                    // both an image and a target. An array made only of incomplete entries gives
                    // an empty list.
                    if (!TextUtils.isEmpty(instance.getImgUrl()) && !TextUtils.isEmpty(instance.getPageUrl())) {
                        result.add(instance);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public void fromJson(JSONObject json) {
        String imgUrl = parseString(json, "imgUrl");
        String pageUrl = parseString(json, "pageUrl");

        setImgUrl(imgUrl);
        setPageUrl(pageUrl);
    }

    /**
     * Lets the caller choose the key names. fromJson runs the same steps with the fixed keys
     * imgUrl and pageUrl.
     */
    public void fillFromKeys(JSONObject json, String imgUrlKey, String pageUrlKey) {
        String imgUrl = parseString(json, imgUrlKey);
        String pageUrl = parseString(json, pageUrlKey);

        setImgUrl(imgUrl);
        setPageUrl(pageUrl);
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
