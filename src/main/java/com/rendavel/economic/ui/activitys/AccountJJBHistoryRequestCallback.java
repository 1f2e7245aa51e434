/*
 * Receives pages of history records for one type code and uses a local store as the source of the
 * shown list. Tag 112 is a header refresh and 113 a footer load, both sent by
 * AccountJJBHistorySlidListener. onResult saves the page through activity.accountManager and
 * rereads the visible list from the store; onResultMessage then hands that list to the adapter or
 * shows an error, and closes the matching pull indicator. onFailure closes the same indicator, and
 * retry restarts the list's own refresh or footer load.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.bean.PagedRecordResponse;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

class AccountJJBHistoryRequestCallback extends AbstractRequestCallback {

    final AccountJJBHistoryActivity activity;

    public AccountJJBHistoryRequestCallback(AccountJJBHistoryActivity activity, BaseActivity baseActivity, UserInfo userInfo,
                                              RequestDispatcher dispatcher) {
        super(baseActivity, userInfo, dispatcher);
        this.activity = activity;
        retryableTypes.add(112);
        retryableTypes.add(113);
    }

    @Override
    public void onProgress(long l, long l1, int i) {

    }

    @Override
    public void onResult(ApiResponse response, UserInfo pAccount, String data,int requestTag) {
        if(pAccount!=null){
            activity.account = pAccount;
        }
        PagedRecordResponse listTemp = new PagedRecordResponse();
        listTemp.parse(data);
        ArrayList listBeansTemp = listTemp.getList();
        // The page limit is kept for the footer load's page arithmetic.
        activity.pageSize = listTemp.getLimit();
        switch (requestTag) {
            case 112:
                if (data != null) {
                    if (response.getErrorCode() == 0) {
                        // A successful refresh first clears this user's stored records of this
                        // type code, so the save below leaves only the fresh first page.
                        activity.accountManager.deleteJjbHistory(activity.account.getUid(),activity.typeCode);
                    }
                }
                break;
            case 113:
                break;
            default:
                break;
        }
        // Rows are saved under the user id and type code, the same pair the query below reads by.
        activity.accountManager.saveJjbHistories(activity.account.getUid(),activity.typeCode,listBeansTemp);
        // Passes pageOffset and pageSize*pageNumber, e.g. 10 * 3 = 30 on the third page, so the
        // query spans all pages requested so far rather than only the new one.
        activity.items = activity.accountManager.queryJjbHistory(activity.account.getUid(),activity.typeCode, activity.pageOffset
                , activity.pageSize*activity.pageNumber);
    }

    @Override
    public void onResultMessage(ApiResponse response, String data, String message,int requestTag,String msg) {
        // Error toasts use the passed message and fall back to the response's msg when it is
        // empty.
        switch (requestTag) {
            case 112:
                if (data != null && response.getErrorCode() == 0) {
                    activity.adapter.setData(activity.items);
                } else if (TextUtils.isEmpty(message)) {
                    activity.showToast(response.getMsg());
                } else {
                    activity.showToast(message);
                }
                activity.listView.resetHeader();
                break;
            case 113:
                if (data != null && response.getErrorCode() == 0) {
                    activity.adapter.setData(activity.items);
                } else if (TextUtils.isEmpty(message)) {
                    activity.showToast(response.getMsg());
                } else {
                    activity.showToast(message);
                }
                activity.listView.resetFooter();
                break;
        }
    }

    @Override
    public void onFailure(Integer status, String msg, int requestTag) {
        // The base class handles the failure first; only the indicator for the failed tag is
        // closed here.
        super.onFailure(status, msg, requestTag);
        switch (requestTag) {
            case 112: {
                activity.listView.resetHeader();
                break;
            }
            case 113:
                activity.listView.resetFooter();
                break;
        }
    }

    @Override
    public void markPending(int requestTag) {
        super.markPending(requestTag);

    }

    @Override
    public void retry(int requestTag) {
        // Retries restart the list's refresh or footer load rather than sending a request
        // directly.
        switch (requestTag) {
            case 112: {
                activity.listView.startRefresh();
                break;
            }
            case 113:
                activity.listView.startFootLoading();
                break;
        }
    }
}
