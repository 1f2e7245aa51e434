/*
 * Builds and sends signed fund, investment, coupon, message and calendar requests, choosing one
 * endpoint for each integer type code. Each branch first checks the argument count and that no
 * argument is null. It then turns the first argument into a parameter string, Base64-encodes it,
 * and signs the encoded text through the inherited createSign, using the second argument as the
 * key. Finally it hands the URL, the parameters and a pair named sign to the inherited
 * sendRequest. dispatchHttps covers the codes whose endpoints use https on port 8443 and receives
 * a Context; dispatchHttp covers the rest and passes null instead. The two methods share no state,
 * so the type code alone picks the branch.
 */
package com.rendavel.economic.request;

import android.content.Context;

import com.rendavel.economic.core.Base64Codec;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.data.bean.ProjectPageParams;
import com.rendavel.economic.data.bean.ProjectStatusParams;
import com.rendavel.economic.data.bean.ProjectBonusRequest;
import com.rendavel.economic.data.bean.BankCardRequest;
import com.rendavel.economic.data.bean.UserIdRequest;
import com.rendavel.economic.data.bean.TransactionListRequest;
import com.rendavel.economic.data.bean.RechargeResultRequest;
import com.rendavel.economic.data.bean.WithdrawRequest;
import com.rendavel.economic.data.task.base.RequestCallback;

/**
 * 钱
 */
public class FundRequestDispatcher extends BaseHttpRequest {

    /**
     * Public entry point that only reaches dispatchHttp. The https-only codes 201, 204, 225, 229
     * and 230 therefore land in its default branch, where they are logged and dropped.
     */
    public void requestPage(RequestCallback listener, int type, Object... args) {
        dispatchHttp(listener, type, args);
    }

    /**
     * Passes the caller's Context through to sendRequest. Codes not listed here fall to the
     * default branch, which logs and sends nothing.
     */
    @Override
    public void dispatchHttps(Context context, RequestCallback listener, int type, Object... args) {
        switch (type) {
            case 201:
                // Every branch uses this guard. A wrong argument count or a null argument skips
                // the request entirely: the listener is never handed to sendRequest, so the caller
                // gets no callback.
                if (args != null && args.length == 2) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    if (o1 != null && o2 != null) {
                        // The first argument must be a BankCardRequest. Any other type throws
                        // ClassCastException here, before anything is sent.
                        String params = ((BankCardRequest) o1).toJsonString();
                        // The signature covers the Base64 form of the JSON, but the body passed
                        // below is the unencoded JSON string. Both come from the same params
                        // value, so changing one without the other breaks the match.
                        String encode = Base64Codec.encode(params);
                        // Only toString() of the second argument is used, so any non-null object
                        // is accepted as the signing key.
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        // The int after the parameters goes straight to sendRequest. It is 0 in
                        // every branch of this method. dispatchHttp uses 1 for most codes, 0 for
                        // 206, 207 and 210, and 2 for 219/220.
                        sendRequest(context, listener, type,
                                "https://www.lender.example:8443/lender//webapp/fund/fund-info/recharge-v2", params, 0,
                                "sign", sign);
                    }
                }
                break;
            case 204:
                // Takes four arguments: the ProjectIdParams, the signing key, and the values for
                // the {accountId} and {amount} segments of the template, in that order.
                if (args != null && args.length == 4) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    Object o3 = args[2];
                    Object o4 = args[3];
                    if (o1 != null && o2 != null && o3 != null && o4 != null) {
                        String params = ((ProjectIdParams) o1).toParamString();
                        String key = o2.toString();
                        // Only the parameter string is signed. The account id and amount travel in
                        // the URL path and are not part of the signed text.
                        String sign = createSign(Base64Codec.encode(params), key);
                        String rechargeUrl = formatUrl(
                                "https://www.lender.example:8443/lender//webapp/fund/fund-info/recharge-by-account-id-v2/{accountId}/{amount}",
                                o3.toString(), o4.toString());
                        sendRequest(context, listener, type, rechargeUrl, params, 0, "sign", sign);
                    }
                }
                break;
            case 225:
                if (args != null && args.length == 2) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    if (o1 != null && o2 != null) {
                        // Same shape as 201, except that the body is the JSON of a
                        // RechargeResultRequest.
                        String params = ((RechargeResultRequest) o1).toJsonString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        sendRequest(context, listener, type,
                                "https://www.lender.example:8443/lender//webapp/fund/fund-info/update-error-recharge-v2",
                                params, 0, "sign", sign);
                    }
                }
                break;
            case 229:
                if (args != null && args.length == 2) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    if (o1 != null && o2 != null) {
                        // Codes 229 and 230 build identical WithdrawRequest parameters and
                        // signatures. They differ only in the endpoint path:
                        // check-withdraw-pay-psd versus submit-withdraw-pay-psd.
                        String params = ((WithdrawRequest) o1).toParamString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        sendRequest(context, listener, type,
                                "https://www.lender.example:8443/lender/webapp/fund/fund-info/check-withdraw-pay-psd",
                                params, 0, "sign", sign);
                    }
                }
                break;
            case 230:
                if (args != null && args.length == 2) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    if (o1 != null && o2 != null) {
                        String params = ((WithdrawRequest) o1).toParamString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        sendRequest(context, listener, type,
                                "https://www.lender.example:8443/lender/webapp/fund/fund-info/submit-withdraw-pay-psd",
                                params, 0, "sign", sign);
                    }
                }
                break;
            default:
                // Also reached by every code that dispatchHttp handles, because the two code sets
                // do not overlap.
                Logger.logError("你确定是https格式吗--->>");
                break;
        }
    }

    /**
     * No Context is available here, so sendRequest receives null for it on every branch.
     */
    @Override
    public void dispatchHttp(RequestCallback listener, int type, Object... args) {
        switch (type) {
            // Paired labels share one branch. The original type code is still forwarded to
            // sendRequest, so 202 and 203 reach the same endpoint but stay distinct in that call.
            case 202:
            case 203:
                if (args != null && args.length == 2) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    if (o1 != null && o2 != null) {
                        String params = ((ProjectIdParams) o1).toParamString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        sendRequest(null, listener, type,
                                "http://www.lender.example:8080/lender//webapp/fund/fund-info/get-app-account", params, 1,
                                "sign", sign);
                    }
                }
                break;
            case 205:
                // The third argument is handed to formatUrl for the {accountId} segment. It is not
                // part of the signed parameters.
                if (args != null && args.length == 3) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    Object o3 = args[2];
                    if (o1 != null && o2 != null && o3 != null) {
                        String params = ((ProjectIdParams) o1).toParamString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        String maxUrl = formatUrl(
                                "http://www.lender.example:8080/lender/webapp/fund/fund-info/get-max-withdraw-money/{accountId}",
                                o3.toString());
                        sendRequest(null, listener, type, maxUrl, params, 1, "sign", sign);
                    }
                }
                break;
            case 206:
                if (args != null && args.length == 2) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    if (o1 != null && o2 != null) {
                        String params = ((WithdrawRequest) o1).toParamString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        sendRequest(null, listener, type,
                                "http://www.lender.example:8080/lender/webapp/fund/fund-info/send-withdraw-vcode", params,
                                0, "sign", sign);
                    }
                }
                break;
            case 207:
                // Codes 206 and 207 both sign a WithdrawRequest. Only 207 needs a third argument,
                // the verification code, which goes into the {vcode} segment of the path.
                if (args != null && args.length == 3) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    Object o3 = args[2];
                    if (o1 != null && o2 != null && o3 != null) {
                        String params = ((WithdrawRequest) o1).toParamString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        String submitUrl = formatUrl(
                                "http://www.lender.example:8080/lender/webapp/fund/fund-info/submit-withdraw/{vcode}",
                                o3.toString());
                        sendRequest(null, listener, type, submitUrl, params, 0, "sign", sign);
                    }
                }
                break;
            case 208:
            case 209:
                // Codes 208 and 209 share this branch and differ only in the forwarded type code.
                // The third argument fills {page}.
                if (args != null && args.length == 3) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    Object o3 = args[2];
                    if (o1 != null && o2 != null && o3 != null) {
                        String params = ((ProjectIdParams) o1).toParamString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        String getProjectUrl = formatUrl(
                                "http://www.lender.example:8080/lender/webapp/fund/fund-info/get-project/{page}",
                                o3.toString());
                        sendRequest(null, listener, type, getProjectUrl, params, 1, "sign", sign);
                    }
                }
                break;
            case 210:
                if (args != null && args.length == 2) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    if (o1 != null && o2 != null) {
                        // Investment submission signs the JSON form of a ProjectBonusRequest
                        // rather than a query-style parameter string.
                        String params = ((ProjectBonusRequest) o1).toJsonString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        sendRequest(null, listener, type,
                                "http://www.lender.example:8080/lender/webapp/fund/fund-info/invest-v2", params, 0,
                                "sign", sign);
                    }
                }
                break;
            case 211:
            case 212:
                // Same three-argument pattern as 208/209, aimed at get-return-plan. The third
                // argument again fills {page}.
                if (args != null && args.length == 3) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    Object o3 = args[2];
                    if (o1 != null && o2 != null && o3 != null) {
                        String params = ((ProjectIdParams) o1).toParamString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        String getProjectUrl = formatUrl(
                                "http://www.lender.example:8080/lender/webapp/fund/fund-info/get-return-plan/{page}",
                                o3.toString());
                        sendRequest(null, listener, type, getProjectUrl, params, 1, "sign", sign);
                    }
                }
                break;
            case 213:
            case 214:
                if (args != null && args.length == 2) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    if (o1 != null && o2 != null) {
                        // Here the body comes from ProjectStatusParams.buildJson(), so the bean
                        // passed as the first argument decides the body format.
                        String params = ((ProjectStatusParams) o1).buildJson();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        sendRequest(null, listener, type,
                                "http://www.lender.example:8080/lender/webapp/fund/fund-info/get-coupons", params, 1,
                                "sign", sign);
                    }
                }
                break;
            case 215:
            case 216:
                if (args != null && args.length == 2) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    if (o1 != null && o2 != null) {
                        // Codes 215 and 216 share this endpoint. The body is the JSON of a
                        // TransactionListRequest.
                        String params = ((TransactionListRequest) o1).toJsonString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        sendRequest(null, listener, type,
                                "http://www.lender.example:8080/lender/webapp/fund/fund-info/get-iae-detail", params, 1,
                                "sign", sign);
                    }
                }
                break;
            case 217:
            case 218:
                if (args != null && args.length == 3) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    Object o3 = args[2];
                    if (o1 != null && o2 != null && o3 != null) {
                        String params = ((ProjectIdParams) o1).toParamString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        // This endpoint sits under user-info rather than fund-info. The third
                        // argument fills {page}.
                        String h5Url = formatUrl(
                                "http://www.lender.example:8080/lender/webapp/user/user-info/get-message/{page}",
                                o3.toString());
                        sendRequest(null, listener, type, h5Url, params, 1, "sign", sign);
                    }
                }
                break;
            case 219:
            case 220:
                if (args != null && args.length == 3) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    Object o3 = args[2];
                    if (o1 != null && o2 != null && o3 != null) {
                        String params = ((ProjectIdParams) o1).toParamString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        // The third argument fills {msgId}. This is the only branch that passes
                        // mode 2 to sendRequest.
                        String h5Url = formatUrl(
                                "http://www.lender.example:8080/lender/webapp/user/user-info/read-message/{msgId}",
                                o3.toString());
                        sendRequest(null, listener, type, h5Url, params, 2, "sign", sign);
                    }
                }
                break;
            case 221:
            case 222:
                if (args != null && args.length == 2) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    if (o1 != null && o2 != null) {
                        // Codes 221 and 222 send the JSON from ProjectPageParams and add nothing
                        // to the path.
                        String params = ((ProjectPageParams) o1).buildJson();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        sendRequest(null, listener, type,
                                "http://www.lender.example:8080/lender/webapp/fund/fund-info/get-my-project", params, 1,
                                "sign", sign);
                    }
                }
                break;
            case 223:
                if (args != null && args.length == 3) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    Object o3 = args[2];
                    if (o1 != null && o2 != null && o3 != null) {
                        String params = ((ProjectPageParams) o1).buildJson();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        // The body still comes from ProjectPageParams, while the third argument
                        // supplies {projId}.
                        String h5Url = formatUrl(
                                "http://www.lender.example:8080/lender/webapp/fund/fund-info/get-my-project-detail/{projId}",
                                o3.toString());
                        sendRequest(null, listener, type, h5Url, params, 1, "sign", sign);
                    }
                }
                break;
            case 224:
                if (args != null && args.length == 3) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    Object o3 = args[2];
                    if (o1 != null && o2 != null && o3 != null) {
                        // In this branch and the two after it, the first argument is a plain user
                        // id (any object, read through toString()) wrapped into a new
                        // UserIdRequest, not a prebuilt bean.
                        UserIdRequest request = new UserIdRequest();
                        request.setUserId(o1.toString());
                        String params = request.toJsonString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        // The third argument is handed to formatUrl as-is, without toString(), for
                        // the {amount} segment.
                        String url = formatUrl(
                                "http://www.lender.example:8080/lender/webapp/fund/fund-info/get-handing-amount/{amount}",
                                o3);
                        // No body is passed. The Base64 text itself becomes the whole query string
                        // after '?', and the sign pair covers that same text. For example, if
                        // formatUrl yields .../get-handing-amount/100, the final URL is that
                        // string, then '?', then the encoded JSON.
                        sendRequest(null, listener, type, url + "?" + encode, null, 1, "sign", sign);
                    }
                }
                break;
            case 226:
            case 227:
                if (args != null && args.length == 3) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    Object o3 = args[2];
                    if (o1 != null && o2 != null && o3 != null) {
                        UserIdRequest request = new UserIdRequest();
                        request.setUserId(o1.toString());
                        String params = request.toJsonString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        // Same query-string scheme as 224. Codes 226 and 227 share the branch, and
                        // the third argument is used for {month}.
                        String url = formatUrl(
                                "http://www.lender.example:8080/lender/webapp/fund/fund-info/get-collection-calendar/{month}",
                                o3);
                        sendRequest(null, listener, type, url + "?" + encode, null, 1, "sign", sign);
                    }
                }
                break;
            case 228:
                if (args != null && args.length == 3) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    Object o3 = args[2];
                    if (o1 != null && o2 != null && o3 != null) {
                        UserIdRequest request = new UserIdRequest();
                        request.setUserId(o1.toString());
                        String params = request.toJsonString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        // Same query-string scheme once more, with the third argument used for
                        // {day}.
                        String url = formatUrl(
                                "http://www.lender.example:8080/lender/webapp/fund/fund-info/get-day-project/{day}", o3);
                        sendRequest(null, listener, type, url + "?" + encode, null, 1, "sign", sign);
                    }
                }
                break;
            default:
                // Also reached by every https-only code, because the two code sets do not overlap.
                Logger.logError("你确定是http格式吗--->>");
                break;
        }
    }
}
