/*
 * Builds the JSON for a project bonus request carrying amount, bonus id, project id and user id.
 * It also sends a "source" value, looked up once in the constructor through
 * MoneyFormatter.getSource with the given Context. A timestamp and nonce are fixed per instance.
 */
package com.rendavel.economic.data.bean;

import android.content.Context;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.rendavel.economic.core.MoneyFormatter;

public class ProjectBonusRequest extends JsonParams {

    private String amount;
    private Integer bonusId;
    private Integer projectId;
    private Integer userId;
    private String timeStamp = (new Date().getTime()) + "";
    private String nonceStr = UUID.randomUUID().toString();

    public ProjectBonusRequest(Context context) {
        // name is a field inherited from JsonParams; toJsonString writes it under "source".
        name = MoneyFormatter.getSource(context);
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            // amount is a String here, so it is sent as a JSON string rather than a number.
            object.put("amount", amount);
            object.put("bonusId", bonusId);
            object.put("projectId", projectId);
            object.put("fId", userId);
            object.put("source", name);
            object.put("timeStamp", timeStamp);
            object.put("nonceStr", nonceStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public void setBonusId(Integer bonusId) {
        this.bonusId = bonusId;
    }
}
