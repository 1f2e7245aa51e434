/*
 * fromJson reads the "paramReq" string and the "appChannel" integer, and the read-only getters
 * expose them. The class has no setters, so only fromJson assigns these fields.
 */
package com.rendavel.economic.data.bean;

import com.rendavel.economic.base.BaseJsonModel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Desc: 支付参数
 */
public class PayParamResponse extends BaseJsonModel implements Serializable {

    private String paramReq;
    private Integer appChannel;

    public String getParamReq() {
        return paramReq;
    }

    @Override
    public void fromJson(JSONObject object) {
        paramReq = parseString(object, "paramReq");
        appChannel = parseInteger(object, "appChannel");
    }

    public Integer getAppChannel() {
        return appChannel;
    }
}
