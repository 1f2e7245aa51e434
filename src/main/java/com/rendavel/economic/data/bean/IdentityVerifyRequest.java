/*
 * Carries name, ID card number, verification code, payment password and user id for an identity
 * check. toJsonString serializes them with a per-instance timestamp and nonce. toSignString and
 * getPhone both return the name and ID card joined by "#-#".
 */
package com.rendavel.economic.data.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityVerifyRequest extends JsonParams implements Serializable {
    private String name2;
    private String idCard;
    private String vcode;
    private String userId;
    private String payPsd;
    private String timeStamp = (new Date().getTime()) + "";
    private String nonceStr = UUID.randomUUID().toString();

    /**
     * For name "A" and idCard "123" this yields "A#-#123". An unset field shows as "null" through
     * string concatenation.
     */
    public String toSignString() {
        return name2 + "#-#" + idCard;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            // The field name2, which setName fills, is written under the key "name".
            object.put("name", name2);
            object.put("idCard", idCard);
            object.put("vcode", vcode);
            object.put("payPsd", payPsd);
            object.put("fId", userId);
            object.put("timeStamp", timeStamp);
            object.put("nonceStr", nonceStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void setName(String name) {
        this.name2 = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setPayPsd(String payPsd) {
        this.payPsd = payPsd;
    }

    public String getPhone() {
        return toSignString();
    }
}
