/*
 * Parses a reply carrying a URL and a message. fromJson reads the "url" and "msg" keys through the
 * base class helpers and stores them via the setters, which callers can also use directly.
 */
package com.rendavel.economic.data.bean;

import com.rendavel.economic.base.BaseJsonModel;

import java.io.Serializable;

import org.json.JSONObject;

public class UrlResponse extends BaseJsonModel implements Serializable {

    private String url;
    private String msg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void fromJson(JSONObject object) {
        setUrl(parseString(object, "url"));
        setMsg(parseString(object, "msg"));

    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
