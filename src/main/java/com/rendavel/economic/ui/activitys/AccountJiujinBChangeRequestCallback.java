/*
 * Handles the two requests of the change screen. Tag 111 submits activity.amountCents and, on
 * success, chains a 110 request that reloads the account summary. onResult parses and stores the
 * summary for 110, and onResultMessage shows it and reports the outcome in activity.loadingHelper.
 * Both tags are tracked, so markPending shows the progress view, and the zero-count checks hide it
 * once requestCount is zero or below.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.database.entity.AssetSummary;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.ui.BaseActivity;

class AccountJiujinBChangeRequestCallback extends AbstractRequestCallback {

    final AccountJiujinBChangeActivity activity;

    public AccountJiujinBChangeRequestCallback(AccountJiujinBChangeActivity activity, BaseActivity activity2, UserInfo userInfo,
                                               RequestDispatcher dispatcher) {
        super(activity2, userInfo, dispatcher);
        this.activity = activity;
        retryableTypes.add(110);
        retryableTypes.add(111);
        countsAsRequest = true;
        trackedTypes.add(110);
        trackedTypes.add(111);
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
                if (data != null) {
                    if (response.getErrorCode() == 0) {
                        // The parsed summary replaces activity.jiujinAccount and is stored through
                        // accountManager before onResultMessage displays it.
                        activity.jiujinAccount = new AssetSummary();
                        activity.jiujinAccount.parse(data);
                        activity.accountManager.saveAssetSummary(activity.jiujinAccount);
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
                if (data != null) {
                    if (response.getErrorCode() == 0) {
                        activity.showAccount(activity.jiujinAccount);
                    }
                }
                // The dialog text is lastRequestTag, the message kept from the earlier 111
                // success. It is shown even when this reload failed, so the user still sees the
                // result of the change.
                activity.loadingHelper.showResult(activity.clickListener, null, activity.lastRequestTag);
                break;

            case 111:
                if (data != null) {
                    if (response.getErrorCode() == 0) {
                        // On success the summary is reloaded under tag 110 through the same
                        // changeTask and the server's msg is kept for the dialog, so the result
                        // appears only once that reload answers.
                        dispatcher.dispatchUser(activity.changeTask, 110,
                                activity.account.getUid(), activity.account.getToken());
                        activity.lastRequestTag = response.getMsg();
                    }else {
                        // On an error code, or on an empty body below, the dialog shows the passed
                        // message, or the response's msg when the message is empty.
                        if (TextUtils.isEmpty(message)) {
                            activity.loadingHelper.showResult(activity.clickListener, null, response.getMsg());
                        } else {
                            activity.loadingHelper.showResult(activity.clickListener, null, message);
                        }
                    }
                }else{
                    if (TextUtils.isEmpty(message)) {
                        activity.loadingHelper.showResult(activity.clickListener, null, response.getMsg());
                    } else {
                        activity.loadingHelper.showResult(activity.clickListener, null, message);
                    }
                }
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
        // After the base class has handled the failure, the progress view is hidden only when
        // requestCount is zero or below.
        super.onFailure(status, msg, requestTag);
        //检测请求并发数量，0个表示请求结束
        if (requestCount <= 0) {
            requestCount = 0;
            activity.hideProgress();
        }
    }

    @Override
    public void markPending(int requestTag) {
        super.markPending(requestTag);
        // Only tags in trackedTypes, here 110 and 111, show the progress view.
        if (trackedTypes.contains(requestTag)) {
            activity.showProgress();
        }
    }

    @Override
    public void retry(int requestTag) {
        switch (requestTag) {
            case 110:
                // Without an account no request can be built, so the screen is closed instead.
                if (activity.account!=null) {
                    dispatcher.dispatchUser(activity.changeTask, 110,
                            activity.account.getUid(), activity.account.getToken());
                }else{
                    activity.finish();
                }
                break;

            case 111:
                if (activity.account!=null) {
                    // A retried change resends the same amountCents held by the activity.
                    dispatcher.dispatchMarket(activity.changeTask, 111,
                            activity.account.getUid(), activity.account.getToken(),activity.amountCents);
                }else{
                    activity.finish();
                }
                break;
        }
    }
}
