/*
 * Loads the account summary for a pull-to-refresh layout. Tag 110 is sent by
 * AccountJiujinBSlidListener and, on retry, from here through the dispatcher. onResult parses the
 * answer into an AssetSummary, stores it and sets activity.jiujinAccount. onResultMessage shows
 * the summary or an error toast and closes the layout's header, and the progress view is hidden
 * when requestCount is zero or below.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.database.entity.AssetSummary;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.ui.BaseActivity;

/**
 * Callback for the account summary request (110); countsAsRequest makes the base class count
 * outstanding requests.
 */
class AccountJiujinBRequestCallback extends AbstractRequestCallback {

    final AccountJiujinBActivity activity;

    public AccountJiujinBRequestCallback(AccountJiujinBActivity activity, BaseActivity activity2, UserInfo userInfo,
                                               RequestDispatcher dispatcher) {
        super(activity2, userInfo, dispatcher);
        this.activity = activity;
        // 110 is the only tag retried and the only one with a case in each handler.
        retryableTypes.add(110);
        countsAsRequest = true;
    }

    @Override
    public void onProgress(long l, long l1, int i) {

    }

    @Override
    public void onResult(ApiResponse response, UserInfo userInfo, String data, int code) {

        if(userInfo!=null){
            activity.account = userInfo;
        }
        switch (code) {
            case 110:
                // Only a non-null body with error code 0 replaces the summary; any other answer
                // keeps the previous one.
                if (data != null) {
                    if (response.getErrorCode() == 0) {
                        // Stored before it is put in the field: onResume reads the stored one into
                        // that field meanwhile, and must not find it missing after this answer.
                        AssetSummary summary = new AssetSummary();
                        summary.parse(data);
                        activity.accountManager.saveAssetSummary(summary);
                        activity.jiujinAccount = summary;
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String data, String message, int code,String msg) {

        switch (code) {

            case 110:
                // On failure the passed message is toasted, or the response's msg when the message
                // is empty.
                if (data != null && response.getErrorCode() == 0) {
                    activity.showAccount(activity.jiujinAccount);
                } else if (TextUtils.isEmpty(message)) {
                    activity.showToast(response.getMsg());
                } else {
                    activity.showToast(message);
                }
                // The header is reset whatever the outcome, so the pull can be repeated.
                activity.slidLayout.resetHeader();
                break;
        }
        //检测请求并发数量，0个表示请求结束
        if (requestCount <= 0) {
            requestCount = 0;
            activity.hideProgress();
        }
    }

    @Override
    public void onFailure(Integer status, String msg, int requestTag) {
        // The base class handles the failure first; then the header is closed for tag 110 and the
        // zero-count check hides progress.
        super.onFailure(status, msg, requestTag);
        switch (requestTag) {
            case 110: {
                activity.slidLayout.resetHeader();
                break;
            }
        }
        //检测请求并发数量，0个表示请求结束
        if (requestCount <= 0) {
            requestCount = 0;
            activity.hideProgress();
        }
    }

    @Override
    public void markPending(int requestTag) {
        super.markPending(requestTag);
        if (trackedTypes.contains(requestTag)) {
            activity.showProgress();
        }
    }

    @Override
    public void retry(int requestTag) {
        switch (requestTag) {
            case 110:
                // A missing account closes the header and ends the screen, the same as in
                // AccountJiujinBSlidListener.
                if (activity.account!=null) {
                    dispatcher.dispatchUser(activity.loadTask, 110,
                            activity.account.getUid(), activity.account.getToken());
                }else{
                    activity.slidLayout.resetHeader();
                    activity.finish();
                }
                break;
        }
    }
}
