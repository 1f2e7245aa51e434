/*
 * Handles the replies to the check-in history requests, type 122 for a refresh and 123 for the
 * next page, by writing into the fragment's shared fields. onResult parses the paged rows, saves
 * them through the data manager and reloads fragment.records from the cache. onResultMessage then
 * pushes those records into the adapter, stores the points total and resets the list's header or
 * footer. onFailure and retry reset or restart the list loader that matches the request type.
 */
package com.rendavel.economic.ui.checkin2;

import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.data.bean.PagedRawResponse;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.PointsRecord;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

class CheckInHistoryTask extends AbstractRequestCallback {
    final CheckInHistoryFragment fragment;

    public CheckInHistoryTask(CheckInHistoryFragment fragment, BaseActivity activity, UserInfo userInfo,
            RequestDispatcher netSession) {
        super(activity, userInfo, netSession);
        this.fragment = fragment;
        // Registers both history request types in the parent's retryable set; retry below maps
        // each type back to its list loader.
        retryableTypes.add(122);
        retryableTypes.add(123);
        countsAsRequest = true;
    }

    @Override
    public void onProgress(long count, long current, int requestType) {

    }

    @Override
    public void onResult(ApiResponse responseJSON, UserInfo userInfo2, String dataJSON, int requestType) {

        // A non-null account from the reply replaces the fragment's copy, so later requests use
        // its uid and token.
        if (userInfo2 != null) {
            fragment.userInfo = userInfo2;
        }

        PagedRawResponse rawResponse = new PagedRawResponse();
        rawResponse.fromJsonString(dataJSON);
        String rows = rawResponse.getRows();
        // The server's page size, when present, replaces the default of 20 and drives the next
        // page number in onFootStart.
        Integer pageSizeInput = rawResponse.getLimit();
        if (pageSizeInput != null) {
            fragment.pageSize = pageSizeInput;
        }

        // An empty rows string leaves the cache and fragment.records untouched, so onResultMessage
        // shows the previous list again.
        if (!TextUtils.isEmpty(rows)) {
            ArrayList listBeansTemp = PointsRecord.parseList(rows);

            switch (requestType) {
                case 122:
                    // Only a successful refresh drops the cached rows for this filter before
                    // saving, so rows from before the pull-down do not remain; load-more keeps
                    // them.
                    if (dataJSON != null && responseJSON.getErrorCode() == 0) {
                        fragment.dataManager.removeByKey(fragment.filter);
                    }
                    break;
            }

            Logger.logError("listBeansTemp-->>" + listBeansTemp.size());

            fragment.dataManager.saveCheckins(fragment.userInfo.getUid(), fragment.filter, listBeansTemp);

            // The list is reloaded from the cache rather than taken from the reply: with pageSize
            // 20 and pageNo 3, the first 60 rows from startIndex are read, covering every page
            // requested so far.
            fragment.records = fragment.dataManager.queryCheckins(fragment.userInfo.getUid(),
                    fragment.filter, fragment.startIndex, fragment.pageSize * fragment.pageNo);
        }
    }

    @Override
    public void onResultMessage(ApiResponse responseJSON, String dataJSON, String msgJSON, int expansion, String jsonSign) {
        switch (expansion) {
            case 122:
                if (dataJSON != null && responseJSON.getErrorCode() == 0) {
                    // Shows the records onResult loaded; the first record's total points is then
                    // stored under KEY_JIFEN, or 0 when the list is empty.
                    fragment.adapter.setItems(fragment.records);

                    int allJifen = 0;

                    if (fragment.records != null && fragment.records.size() > 0) {
                        PointsRecord signTime = (PointsRecord) (fragment.records.get(0));
                        allJifen = signTime.getTotalPoints();
                    }
                    System.out.println("allJifen-->" + allJifen);
                    SharedPrefsUtil.savePreference(fragment.activity, "KEY_JIFEN", allJifen);

                    fragment.activity.setListeners();
                } else {
                    // Prefer the separate message text and fall back to the response's own message
                    // when it is empty.
                    if (TextUtils.isEmpty(msgJSON)) {
                        fragment.activity.showConfirmDialog(null, null, responseJSON.getMsg());
                    } else {
                        fragment.activity.showConfirmDialog(null, null, msgJSON);
                    }
                }
                fragment.listView.resetHeader();
                break;
            case 123:
                if (dataJSON != null && responseJSON.getErrorCode() == 0) {
                    fragment.adapter.setItems(fragment.records);
                    fragment.activity.setListeners();
                } else {
                    if (TextUtils.isEmpty(msgJSON)) {
                        fragment.activity.showConfirmDialog(null, null, responseJSON.getMsg());
                    } else {
                        fragment.activity.showConfirmDialog(null, null, msgJSON);
                    }
                }
                // Unlike a refresh, load-more stores the points total even when the request
                // failed.
                int allJifen = 0;

                if (fragment.records != null && fragment.records.size() > 0) {
                    PointsRecord signTime = (PointsRecord) (fragment.records.get(0));
                    allJifen = signTime.getTotalPoints();
                }
                System.out.println("allJifen-->" + allJifen);
                SharedPrefsUtil.savePreference(fragment.activity, "KEY_JIFEN", allJifen);
                fragment.listView.resetFooter();
                break;
        }
    }

    @Override
    public void onFailure(Integer errorCode, String message, int requestType) {
        super.onFailure(errorCode, message, requestType);
        switch (requestType) {
            case 122:
                fragment.listView.resetHeader();
                break;
            case 123:
                fragment.listView.resetFooter();
                break;
        }
    }

    @Override
    public void markPending(int requestType) {
        super.markPending(requestType);
    }

    /**
     * Restarts the header or footer loader that matches the request type.
     */
    @Override
    public void retry(int requestType) {
        switch (requestType) {
            case 122:
                fragment.listView.startRefresh();
                break;
            case 123:
                fragment.listView.startFootLoading();
                break;
        }
    }
}
