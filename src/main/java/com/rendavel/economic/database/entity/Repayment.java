/*
 * Holds one repayment entry read from a JSON object, and parseList builds a list of entries from a
 * JSON array string in array order. The amount is a Double, and type and ifReturn are Integers
 * whose values are not interpreted here. typeDesc carries the server's text for the type.
 */
package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Repayment extends ProjectBean {

    private String date;
    private Double amount;
    private Integer type;
    private String typeDesc;
    private Integer ifReturn;
    private Integer projectId;
    private Integer userId;
    private String projectName;

    /**
     * Null or empty content returns an empty list. Text that is not a JSON array makes the
     * constructor throw; the exception is printed and the empty list is returned. A non-object
     * element goes to fromJson as null.
     */
    public static ArrayList parseList(String content){
        ArrayList<Repayment> list = new ArrayList<>();
        if(!TextUtils.isEmpty(content)){
            try {
                JSONArray array = new JSONArray(content);
                for(int i = 0;i<array.length();i++){
                    JSONObject json = array.optJSONObject(i);
                    Repayment item = new Repayment();
                    item.fromJson(json);
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public void fromJson(JSONObject json) {
        // Most keys are f-prefixed, but projectName comes from projName and typeDesc from typeDes.
        setAmount(parseDouble(json,"fAmount"));
        setDate(parseString(json,"fDate"));
        setIfReturn(parseInteger(json,"fIfReturn"));
        setProjectId(parseInteger(json,"fProjId"));
        setType(parseInteger(json,"fType"));
        setProjectName(parseString(json,"projName"));
        setTypeDesc(parseString(json,"typeDes"));
        setUserId(parseInteger(json,"uid"));
    }

    public String getDate() {
        return date;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public Double getAmount() {
        return amount;
    }

    public void setIfReturn(Integer ifReturn) {
        this.ifReturn = ifReturn;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public Integer getIfReturn() {
        return ifReturn;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getProjectName() {
        return projectName;
    }
}
