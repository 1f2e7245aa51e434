/*
 * Holds one investment line for a project read from a JSON object, with amounts kept as text, and
 * parseList builds a list of these from a JSON array string. It reads the same keys as
 * InvestRecord apart from uid. It has no setters, so fromJson is its only way to be filled.
 */
package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectInvestDetail extends ProjectBean implements Serializable {
    private String projectName;
    private String createTime;
    private String interestAmount;
    private String investAmount;
    private String collectAmount;
    private String statusDesc;
    private Integer projectId;

    /**
     * Null or empty content returns an empty list, as does text that fails to parse as a JSON
     * array, after its exception is printed. Non-object elements reach fromJson as null.
     */
    public static ArrayList parseList(String content){
        ArrayList<ProjectInvestDetail> list = new ArrayList<>();
        if(!TextUtils.isEmpty(content)){
            try {
                JSONArray array = new JSONArray(content);
                for(int i = 0;i<array.length();i++){
                    JSONObject json = array.optJSONObject(i);
                    ProjectInvestDetail item = new ProjectInvestDetail();
                    item.fromJson(json);
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public void fromJson(JSONObject json) {
        // daishouAmount fills collectAmount, fProName fills projectName and fStatusDis fills
        // statusDesc.
        projectId = parseInteger(json,"fProjId");
        collectAmount = parseString(json,"daishouAmount");
        createTime = parseString(json,"fCreateTime");
        interestAmount = parseString(json,"fInterestAmount");
        investAmount = parseString(json,"fInvestAmount");
        projectName = parseString(json,"fProName");
        statusDesc = parseString(json,"fStatusDis");
    }

    public Integer getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getCollectAmount() {
        return collectAmount;
    }
}
