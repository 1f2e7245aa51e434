/*
 * Receives the paged repayment list for the investment-return screen and writes it into shared
 * fields of AccountInvestReturnActivity. Tag 211 is a header refresh for page 1 and 212 a footer
 * load for the next page, both sent by AccountInvestReturnSlidListener. onResult parses the raw
 * page into Repayment rows and updates activity.items and activity.pageSize; onResultMessage then
 * shows the list or an error and closes the pull header or footer. onFailure closes the same
 * indicator, and retry restarts the pull that matches the tag.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.core.Logger;
import com.rendavel.economic.database.entity.Repayment;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.bean.PagedRawResponse;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

class AccountInvestReturnRequestCallback extends AbstractRequestCallback {

    final AccountInvestReturnActivity activity;

    public AccountInvestReturnRequestCallback(AccountInvestReturnActivity pActivity, BaseActivity activity, UserInfo userInfo,
                                              RequestDispatcher dispatcher) {
        super(activity, userInfo, dispatcher);
        this.activity = pActivity;
        // Only tags 211 and 212 are registered as retryable, and retry() below handles exactly
        // these two.
        retryableTypes.add(211);

        retryableTypes.add(212);
    }

    @Override
    public void onProgress(long l, long l1, int i) {

    }

    @Override
    public void onResult(ApiResponse response, UserInfo pUserInfo, String data,int code) {

        // A null user in the response keeps the activity's current account.
        if(pUserInfo!=null){
            activity.account = pUserInfo;
        }
        PagedRawResponse listTemp = new PagedRawResponse();
        listTemp.parse(data);
        String listTempJson = listTemp.getRows();
        // The page limit is stored even when the page has no rows, because the footer load divides
        // items.size() by pageSize to find the next page number.
        activity.pageSize = listTemp.getLimit();
        // An empty rows string leaves activity.items untouched, so a refresh that returns no rows
        // still shows the old list when onResultMessage calls setData.
        if (!TextUtils.isEmpty(listTempJson)) {
            ArrayList listBeansTemp = Repayment.parseList(listTempJson);
            switch (code) {
                case 211:
                    if (data != null) {
                        if (response.getErrorCode() == 0) {
                        }
                    }
                    break;

                case 212:
                    if (data != null) {
                        if (response.getErrorCode() == 0) {
                        }
                    }

                    break;
                default:
                    break;
            }
            Logger.logError("listBeansTemp-->>"+listBeansTemp.size());
            // Parsed rows replace the list on a header refresh and are otherwise appended to a copy
            // of activity.items (this runs on the request's thread, while the adapter still shows the
            // old list); onResultMessage then hands the whole list to the adapter.
            activity.items = code == 211 ? new ArrayList() : new ArrayList(activity.items);
            activity.items.addAll(listBeansTemp);
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String data, String message,int code,String msg) {
        // Success needs both a non-null body and error code 0; otherwise a non-empty message wins
        // over the response's own msg for the toast.
        switch (code) {
            case 211:
                if (data != null && response.getErrorCode() == 0) {
                    activity.adapter.setData(activity.items);
                } else if (TextUtils.isEmpty(message)) {
                    activity.showToast(response.getMsg());
                } else {
                    activity.showToast(message);
                }
                // The header is reset in either outcome, so the pull indicator does not stay open
                // after an answer.
                activity.listView.resetHeader();
                break;

                case 212:
                    if (data != null && response.getErrorCode() == 0) {
                        activity.adapter.setData(activity.items);
                    } else if (TextUtils.isEmpty(message)) {
                        activity.showToast(response.getMsg());
                    } else {
                        activity.showToast(message);
                    }
                    // The footer is closed the same way, whether the load succeeded or not.
                    activity.listView.resetFooter();
                break;
        }
    }

    @Override
    public void onFailure(Integer status, String msg, int requestTag) {
        // The base class handles the failure first; the switch then closes only the pull indicator
        // that the failed tag had opened.
        super.onFailure(status, msg, requestTag);
        switch (requestTag) {
            case 211: {
                activity.listView.resetHeader();
                break;
            }
            case 212: {
                activity.listView.resetFooter();
                break;
            }
        }
    }

    @Override
    public void markPending(int requestTag) {
        super.markPending(requestTag);

    }

    @Override
    public void retry(int requestTag) {
        // Retrying restarts the list's own refresh or footer load instead of sending a request
        // here; tags other than 211 and 212 are ignored.
        switch (requestTag) {
            case 211: {
                activity.listView.startRefresh();
                break;
            }
            case 212: {
                activity.listView.startFootLoading();
                break;
            }
        }
    }
}
