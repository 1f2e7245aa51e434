/*
 * Holds the user's account data read from a JSON object: id, user name, token and its expiry,
 * password, phone, pay-password flag, gesture code and invite URL. fromJson copies each key
 * through its setter, converting the expiry number to a Date. Several accessors are aliases:
 * getUserId and getId return uid, getShareUrl returns inviteUrl, and setGesture forwards to
 * setGestureCode. updateTime is never set from JSON.
 */
package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class UserInfo extends ProjectBean implements Serializable {

    private Integer uid;
    private String userName;
    private String token;
    private String password;
    private String cellphone;
    private Date tokenExpireTime;
    private Date updateTime;
    private Boolean payPsdFlag;
    private String gestureCode;
    private String inviteUrl;

    public void setPayPsdFlag(Boolean payPsdFlag) {
        this.payPsdFlag = payPsdFlag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenExpireTime(Date tokenExpireTime) {
        this.tokenExpireTime = tokenExpireTime;
    }

    @Override
    public void fromJson(JSONObject json) {
        setCellphone(parseString(json,"cellphone"));
        setPassword(parseString(json,"fPasswd"));
        setToken(parseString(json,"fToken"));
        setPayPsdFlag(parseBoolean(json,"payPsdFlag"));
        // The expiry is read as a Long and passed to new Date, which treats it as milliseconds
        // since the epoch. When it is null, the previous tokenExpireTime is kept rather than
        // cleared.
        Long time = parseLong(json,"fTokenExptime");
        if(time != null){
            setTokenExpireTime(new Date(time));
        }
        setUid(parseInteger(json,"fUid"));
        setGestureCode(parseString(json,"gestureCode"));
        setUserName(parseString(json,"userName"));
        // The JSON key is invitUrl, while the field is inviteUrl.
        setInviteUrl(parseString(json,"invitUrl"));
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getToken() {
        return token;
    }

    public void setGestureCode(String gestureCode) {
        this.gestureCode = gestureCode;
    }

    public Date getTokenExpireTime() {
        return tokenExpireTime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    /**
     * Keeps the first two and last two characters when the name is longer than eight, the first
     * and last one for three to eight characters, and the whole name for one or two. It always
     * puts "**" in between. For example, abcdefghij gives ab**ij, abcd gives a**d, ab gives ab**,
     * and a null or empty name gives **.
     */
    public String getMaskedUserName(){
        String pre = "";
        String sur = "";
        if(!TextUtils.isEmpty(userName)){
            int len = userName.length();
            if(len > 8){
                pre = userName.substring(0,2);
                sur = userName.substring(len-2,len);
            }else if(userName.length() > 2){
                pre = userName.substring(0,1);
                sur = userName.substring(len-1,len);
            }else{
                pre = userName;
            }
        }
        return pre + "**" + sur;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getGestureCode() {
        return gestureCode;
    }

    public String getPassword() {
        return password;
    }

    public String getCellphone() {
        return cellphone;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Boolean getPayPsdFlag() {
        return payPsdFlag;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public Integer getUserId() {
        return uid;
    }

    public Integer getId() {
        return uid;
    }

    public void setGesture(String gesture) {
        setGestureCode(gesture);
    }

    /**
     * The login answer's data: the account JSON.
     */
    public void setLoginKey(String loginKey) {
        fromJsonString(loginKey);
    }

    /**
     * The key the pay password is signed with: the user name (as in AccountPayPsdSetActivity).
     */
    public String getEncryptKey() {
        return userName;
    }

    public String getShareUrl() {
        return inviteUrl;
    }
}
