/*
 * Holds one points-ledger entry read from a JSON object, and parseList builds a list of entries
 * from a JSON array string. The points value is kept as text from the jifen key, while the total
 * from allJifen is an Integer and isAdd is read as a Boolean. note and extraValue are not read
 * from JSON; only their setters change them.
 */
package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointsRecord extends ProjectBean implements Serializable {

    private String points;
    private String createTime;
    private Integer extraValue;
    private String note;
    private String desc;
    private Boolean isAdd;
    private Integer totalPoints;

    /**
     * Null or empty content gives an empty list, as does text that the JSONArray constructor
     * rejects, in which case the exception is printed. A non-object element is handed to fromJson
     * as null.
     */
    public static ArrayList parseList(String content){
        ArrayList<PointsRecord> list = new ArrayList<>();
        if(!TextUtils.isEmpty(content)){
            try {
                JSONArray array = new JSONArray(content);
                for(int i = 0;i<array.length();i++){
                    JSONObject json = array.optJSONObject(i);
                    PointsRecord bean = new PointsRecord();
                    bean.fromJson(json);
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public void setIsAdd(Boolean isAdd) {
        this.isAdd = isAdd;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    @Override
    public void fromJson(JSONObject json) {
        // Fields are assigned directly rather than through the setters. note and extraValue are
        // left untouched, so a record reused across calls keeps its old values there.
        points = parseString(json,"jifen");
        createTime = parseString(json,"createTime");
        desc = parseString(json,"desc");
        isAdd = parseBoolean(json,"isAdd");
        totalPoints = parseInteger(json,"allJifen");
    }

    public String getPoints() {
        return points;
    }

    public void setExtraValue(Integer extraValue) {
        this.extraValue = extraValue;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setTotalPoints(Integer totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getExtraValue() {
        return extraValue;
    }

    public String getNote() {
        return note;
    }

    public Boolean getIsAdd() {
        return isAdd;
    }

    public Integer getTotalPoints() {
        return totalPoints;
    }
}
