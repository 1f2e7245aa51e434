/*
 * Holds one investment record read from a JSON object, and parseList builds a list of records from
 * a JSON array string in array order. All amounts (invested, interest and collect) are kept as the
 * server's text rather than as numbers, so any arithmetic needs them converted first. extraCount
 * is never read from JSON and changes only through setExtraCount.
 */
package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestRecord extends ProjectBean implements Serializable {

    private String investAmount;
    private String createTime;
    private String interestAmount;
    private Integer projectId;
    private String projectName;
    private String statusDesc;
    private Integer userId;
    private Integer extraCount;
    private String collectAmount;

    /**
     * Returns an empty list for null or empty content. If the text is not a JSON array, the
     * constructor's JSONException is caught and printed and the empty list is returned. Elements
     * that are not objects reach fromJson as null.
     */
    public static ArrayList parseList(String content){
        ArrayList<InvestRecord> list = new ArrayList<>();
        if(!TextUtils.isEmpty(content)){
            try {
                JSONArray array = new JSONArray(content);
                for(int i = 0;i<array.length();i++){
                    JSONObject json = array.optJSONObject(i);
                    InvestRecord item = new InvestRecord();
                    item.fromJson(json);
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public void setInvestAmount(String investAmount) {
        this.investAmount = investAmount;
    }

    @Override
    public void fromJson(JSONObject json) {
        // The keys are the server's names: daishouAmount fills collectAmount, fProName fills
        // projectName and fStatusDis fills statusDesc. ProjectInvestDetail reads the same keys,
        // apart from uid.
        setCreateTime(parseString(json,"fCreateTime"));
        setInterestAmount(parseString(json,"fInterestAmount"));
        setInvestAmount(parseString(json,"fInvestAmount"));
        setCollectAmount(parseString(json,"daishouAmount"));
        setProjectId(parseInteger(json,"fProjId"));
        setProjectName(parseString(json,"fProName"));
        setStatusDesc(parseString(json,"fStatusDis"));
        setUserId(parseInteger(json,"uid"));
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public void setInterestAmount(String interestAmount) {
        this.interestAmount = interestAmount;
    }

    public String getInterestAmount() {
        return interestAmount;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setExtraCount(Integer extraCount) {
        this.extraCount = extraCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setCollectAmount(String collectAmount) {
        this.collectAmount = collectAmount;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getCollectAmount() {
        return collectAmount;
    }

    public Integer getExtraCount() {
        return extraCount;
    }
}
