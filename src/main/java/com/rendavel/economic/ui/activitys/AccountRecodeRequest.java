/*
 * Handles the replies to the transaction-record list's head (215) and foot (216) requests.
 * onResult parses the page wrapper and, when its rows are non-empty, saves the parsed FundDetail
 * list through bankManager and re-reads activity.records. A successful head reply first deletes
 * the stored records of this type. onResultMessage gives activity.records to the adapter, or shows
 * the error, and stops the matching head or foot animation; onFailure only stops that animation.
 * retry restarts the list view's own refresh or foot loading.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.PagedRawResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.FundDetail;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 记录请求类
 */
class AccountRecodeRequest extends AbstractRequestCallback {

    final AccountRecodeActivity activity;


    public AccountRecodeRequest(AccountRecodeActivity activity, BaseActivity target, UserInfo currentUser, RequestDispatcher requestDispatcher) {
        super(target, currentUser, requestDispatcher);
        this.activity = activity;

        // Both paging types can be retried, and retry restarts them through the list view.
        retryableTypes.add(216);//尾部加载
        retryableTypes.add(215);//头部加载

    }

    @Override
    public void onProgress(long current, long max, int type) {
        //请求过程

    }

    @Override
    public void onResult(ApiResponse response, UserInfo user, String rawData, int type) {
        if (user != null) {
            activity.user = user;
        }
        // The body is parsed before any status check; whether anything is stored depends only on
        // the rows string being non-empty.
        PagedRawResponse pageData = new PagedRawResponse();
        pageData.fromJsonString(rawData);

        String rows = pageData.getRows();
        // When rows is empty nothing is saved or re-read, so activity.records keeps its earlier
        // value.
        if (!TextUtils.isEmpty(rows)) {

            ArrayList<FundDetail> records = FundDetail.parseList(rows);
            switch (type) {
                case 215: {
                    if (rawData != null && response.getErrorCode() == 0) {
                        // Deleting first makes a successful head refresh replace the stored
                        // records of this type instead of adding to them.
                        activity.bankManager.deleteTradeRecords(activity.user.getUid(), activity.recordType);
                        activity.records = activity.bankManager.queryTradeRecordsByType(activity.user.getUid(),
                                activity.recordType, activity.startIndex, activity.pageSize * activity.pageNumber);
                    }
                }
                break;

            }

            // The new page is saved whatever the type or error code, provided rows was non-empty.
            activity.bankManager.saveTradeRecords(activity.user.getUid(), activity.recordType, records);
            // The query covers every page loaded so far. For example, pageSize 10 and pageNumber 3
            // read up to 30 records starting at startIndex.
            activity.records = activity.bankManager.queryTradeRecordsByType(activity.user.getUid(),
                    activity.recordType, activity.startIndex, activity.pageSize * activity.pageNumber);
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String rawData, String msg, int type, String model) {
        switch (type) {
            case 215: {
                if (rawData != null && response.getErrorCode() == 0) {
                    // The adapter receives the list rebuilt in onResult.
                    activity.recordAdapter.setItems(activity.records);
                } else {
                    //显示错误信息
                    if (TextUtils.isEmpty(msg)) {
                        activity.showToast(response.getMsg());
                    } else {
                        activity.showToast(msg);
                    }
                }
                // The head animation is stopped on both success and error.
                activity.recordList.stopHeadRefresh();
            }
            break;
            case 216: {
                if (rawData != null && response.getErrorCode() == 0) {
                    activity.recordAdapter.setItems(activity.records);
                } else {
                    //显示错误信息
                    if (TextUtils.isEmpty(msg)) {
                        activity.showToast(response.getMsg());
                    } else {
                        activity.showToast(msg);
                    }
                }
                // The foot animation is stopped on both branches as well.
                activity.recordList.stopFootRefresh();
            }
            break;
        }
    }

    //请求网络错误
    @Override
    public void onFailure(Integer statusCode, String errorMsg, int type) {
        // The base class handles the failure first; then the animation that started the request is
        // stopped.
        super.onFailure(statusCode, errorMsg, type);
        switch (type) {
            case 215: {
                activity.recordList.stopHeadRefresh();
            }
            break;
            case 216: {
                activity.recordList.stopFootRefresh();
            }
            break;
        }
    }

    @Override
    public void markPending(int type) {
        super.markPending(type);
    }

    @Override
    public void retry(int type) {
        switch (type) {
            case 215: {
                // Restarting the refresh through the list view lets its own head or foot flow send
                // the request again.
                activity.recordList.startRefresh();
            }
            break;

            case 216: {
                activity.recordList.startFootLoading();
            }
            break;
        }
    }

}
