/*
 * Handles paged investment-record requests for the history screen: type 3 refreshes from the top
 * and type 4 loads more, as sent by InvestHistoryPageListener. onSuccess parses the page and takes
 * the server's limit as pageSize. On a successful refresh it first clears the project's cached
 * records. It then saves the page into dataCache and reloads investList from the cache. onResult
 * hands investList to the adapter or shows an error toast, and always stops the header or footer
 * indicator. onError does the same after a network toast. The cache is the shared state: onResult
 * shows whatever onSuccess last read back.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.data.bean.PagedOrderResponse;
import com.rendavel.economic.data.task.base.RequestCallback;

import java.util.ArrayList;

class InvestHistoryCallback implements RequestCallback {
    // 投资记录界面
    final ProjectInvestHistoryActivity activity;


    InvestHistoryCallback(ProjectInvestHistoryActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onBegin(int requestType) {
    }

    @Override
    public void onProgress(long current, long count, int requestTyte) {

    }

    @Override
    public void onSuccess(Integer statusCode,
                          Object result, int requestType) {
        Logger.logInfo("StatusCode---->>" + statusCode);
        if (null != result && result instanceof ApiResponse) {
            ApiResponse res = (ApiResponse) result;
            String data = null;
            if (null != res.getData()) {
                data = (String) res.getData();
            }

            // The page is parsed before the request type is checked, so pageSize and the saved
            // rows come from this response whatever the type.
            PagedOrderResponse response = new PagedOrderResponse();
            response.fromJsonString(data);

            ArrayList projectListBeans = response.getList();
            // pageSize feeds the next-page arithmetic in InvestHistoryPageListener.onFootStart.
            activity.pageSize = response.getLimit();
            switch (requestType) {
                case 3:
                    if (null != data && res.getErrorCode() == 0) {
                        // Clearing first makes a refresh replace the cached rows instead of adding
                        // to them.
                        activity.dataCache.deleteInvestRecords(activity.projectId);
                    }
                    break;
                case 4:
                    if (null != data && res.getErrorCode() == 0) {

                    }
                    break;
            }
            // Saving and reloading sit after the switch, so they run for type 4 as well as type 3.
            activity.dataCache.saveInvestRecords(activity.projectId, projectListBeans);
            // The count covers every page loaded so far: with limit 10 and pageNum 3 it reads up
            // to 30 records from startIndex.
            activity.investList = activity.dataCache.queryItemsFiltered(activity.projectId, activity.startIndex,
                    activity.pageSize * activity.pageNum);
            Logger.logError("projectListBeans-->>" + activity.investList.size());
        }
    }

    @Override
    public void onResult(Integer statusCode,
                         Object result, int requestType, String msg) {
        if (null != result && result instanceof ApiResponse) {
            ApiResponse res = (ApiResponse) result;
            String data = null;
            if (null != res.getData()) {
                data = (String) res.getData();
            }
            String[] errors = res.getErrors();
            String errStr = "";
            if (null != errors && errors.length > 0) {
                errStr = errors[0].trim();
            }
            switch (requestType) {
                case 3:
                    if (null != data && res.getErrorCode() == 0) {
                        activity.adapter.setData(activity.investList);
                    } else {
                        if (TextUtils.isEmpty(errStr)) {
                            activity.showToast(res.getMsg());
                        } else {
                            activity.showToast(errStr);
                        }

                    }
                    // finishHead runs on both the success and the error branch, so the refresh
                    // indicator always stops.
                    activity.listView.finishHead();
                    break;
                case 4:
                    if (null != data && res.getErrorCode() == 0) {
                        activity.adapter.setData(activity.investList);
                    } else {
                        if (TextUtils.isEmpty(errStr)) {
                            activity.showToast(res.getMsg());
                        } else {
                            activity.showToast(errStr);
                        }

                    }
                    // Load more ends by resetting the footer instead of finishing the header.
                    activity.listView.resetFooter();
                    break;
            }
        }
    }

    @Override
    public void onError(Integer statusCode, String msg, int requestType) {
        activity.showToastRes(R.string.net_msg_fail);
        // Only types 3 and 4 have an indicator to stop; other types just get the toast.
        switch (requestType) {
            case 3:
                activity.listView.finishHead();
                break;
            case 4:
                activity.listView.resetFooter();
                break;
        }
    }
}
