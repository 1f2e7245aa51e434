/*
 * Builds requests for project lists and details, settings data and a fund summary, choosing the
 * endpoint by integer type code. Most http branches send no body and no signature: the path values
 * go from the arguments straight into formatUrl. Only code 12 signs anything over http, a
 * Base64-encoded user id. The https code 16 sends a signed bank-card body plus an extra parameter.
 * dispatchProjectRequest only reaches dispatchHttp, so code 16 can only be sent by calling
 * dispatchHttps.
 */
package com.rendavel.economic.request;

import android.content.Context;

import com.rendavel.economic.core.Base64Codec;
import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.data.bean.BankCardRequest;
import com.rendavel.economic.data.bean.LoginRequest;
import com.rendavel.economic.data.task.base.RequestCallback;

/**
 * 请求项目数据
 */
public class ProjectRequestDispatcher extends BaseHttpRequest {

    /**
     * Any code dispatchHttp does not list, including 16, is silently ignored on this path.
     */
    public void dispatchProjectRequest(RequestCallback listener, int type, Object... args) {
        dispatchHttp(listener, type, args);
    }

    @Override
    public void dispatchHttps(Context context, RequestCallback listener, int type, Object... args) {
        // Only code 16 is handled. Any other code does nothing and is not logged.
        switch (type) {
            case 16:
                if (args != null && args.length == 2) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    if (o1 != null && o2 != null) {
                        BankCardRequest request = (BankCardRequest) o1;
                        String params = request.toJsonString();
                        String encode = Base64Codec.encode(params);
                        String key = o2.toString();
                        String sign = createSign(encode, key);
                        // The body is the raw JSON, while the signature covers its Base64 form. As
                        // the last value, after the sign pair, request.getExtraParam() is passed
                        // to sendRequest, which no other branch does.
                        sendRequest(context, listener, type,
                                "https://www.lender.example:8443/lender//webapp/fund/fund-info/query-bank-quota-v2",
                                params, 0, "sign", sign, request.getExtraParam());
                    }
                }
                break;
            default:


                break;
        }
    }

    @Override
    public void dispatchHttp(RequestCallback listener, int type, Object... args) {
        switch (type) {
            case 0:
            case 1:
                // The whole args array goes to formatUrl, so the values must come in template
                // order {dur}, {stat}, {page}. Only the count is checked here; elements are not
                // null-checked.
                if (args != null && args.length == 3) {
                    String listUrl = formatUrl(
                            "http://www.lender.example:8080/lender/webapp/project/project-info/project-list/{dur}/{stat}/{page}",
                            args);
                    // This uses the shorter sendRequest form, with no body and no sign pair.
                    sendRequest(null, listener, type, listUrl, null, 1);
                }
                break;
            case 2:
                // A single argument fills {proId}. Codes 5 to 9 repeat the same one-argument
                // pattern.
                if (args != null && args.length == 1) {
                    String detailUrl = formatUrl(
                            "http://www.lender.example:8080/lender/webapp/project/project-info/get-detail/{proId}", args);
                    sendRequest(null, listener, type, detailUrl, null, 1);
                }
                break;
            case 3:
            case 4:
                if (args != null && args.length == 2) {
                    String historyUrl = formatUrl(
                            "http://www.lender.example:8080/lender/webapp/project/project-info/get-invest-history/{proId}/{page}",
                            args);
                    sendRequest(null, listener, type, historyUrl, null, 1);
                }
                break;
            case 5:
                if (args != null && args.length == 1) {
                    String profitUrl = formatUrl(
                            "http://www.lender.example:8080/lender/webapp/project/project-info/get-return-plan/{proId}",
                            args);
                    sendRequest(null, listener, type, profitUrl, null, 1);
                }
                break;
            case 6:
                if (args != null && args.length == 1) {
                    String riskUrl = formatUrl(
                            "http://www.lender.example:8080/lender/webapp/project/project-info/get-risk-mng/{proId}", args);
                    sendRequest(null, listener, type, riskUrl, null, 1);
                }
                break;
            case 7:
                if (args != null && args.length == 1) {
                    String basicUrl = formatUrl(
                            "http://www.lender.example:8080/lender/webapp/project/project-info/get-financinger/{proId}",
                            args);
                    sendRequest(null, listener, type, basicUrl, null, 1);
                }
                break;
            case 8:
                if (args != null && args.length == 1) {
                    String borrowerUrl = formatUrl(
                            "http://www.lender.example:8080/lender/webapp/project/project-info/get-borrower/{proId}", args);
                    sendRequest(null, listener, type, borrowerUrl, null, 1);
                }
                break;
            // Codes 6 and 9 build the identical get-risk-mng URL. Only the forwarded type code
            // tells the two requests apart.
            case 9:
                if (args != null && args.length == 1) {
                    String pawnUrl = formatUrl(
                            "http://www.lender.example:8080/lender/webapp/project/project-info/get-risk-mng/{proId}", args);
                    sendRequest(null, listener, type, pawnUrl, null, 1);
                }
                break;
            case 10:
                // Codes 10, 15, 11, 13 and 18 ignore args entirely and request fixed URLs.
                sendRequest(null, listener, type,
                        "http://www.lender.example:8080/lender/webapp/project/project-info/recommend-project", null, 1);
                break;
            case 15:
                sendRequest(null, listener, type,
                        "http://www.lender.example:8080/lender/webapp/project/project-info/advisor-recommend", null, 1);
                break;
            case 11:
                sendRequest(null, listener, type, "http://www.lender.example:8080/lender/webapp/setting/get-banner", null,
                        1);
                break;
            case 12:
                if (args != null && args.length == 2) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    if (o1 != null && o2 != null) {
                        LoginRequest request = new LoginRequest();
                        request.setUserId(o1.toString());
                        // The Base64 string is both signed and appended as the entire query string
                        // after '?', so the signed text and the sent text are identical.
                        String params = Base64Codec.encode(request.toJsonString());
                        String key = o2.toString();
                        String sign = createSign(params, key);
                        String url = "http://www.lender.example:8080/lender/webapp/fund/fund-info/get-fund-detail?" + params;
                        sendRequest(null, listener, type, url, null, 1, "sign", sign);
                    }
                }
                break;
            case 13:
                sendRequest(null, listener, type,
                        "http://www.lender.example:8080/lender/webapp/setting/get-latest-version", null, 1);
                break;
            case 17:
                if (args != null && args.length == 2) {
                    Object o1 = args[0];
                    Object o2 = args[1];
                    if (o1 != null && o2 != null) {
                        // Both arguments are null-checked above, then passed in order for {proId}
                        // and {amount}. Neither is signed.
                        String url = formatUrl(
                                "http://www.lender.example:8080/lender/webapp/project/project-info/get-invest-profit/{proId}/{amount}",
                                o1, o2);
                        sendRequest(null, listener, type, url, null, 1);
                    }
                }
                break;
            case 18:
                sendRequest(null, listener, type, "http://www.lender.example:8080/lender/webapp/setting/get-zhuanti",
                        null, 1);
                break;
            default:
                // Unknown codes are dropped without logging, unlike the fund dispatcher.
                break;
        }
    }
}
