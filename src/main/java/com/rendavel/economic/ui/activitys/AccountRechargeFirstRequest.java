/*
 * Handles the bank-limit request, type 201, for the first recharge screen. On success,
 * onResultMessage parses the body into a new PayParamResponse, stores it in activity.bankLimit and
 * shows the bank dialog. On failure it shows the server message in a confirm dialog. markPending
 * clears bankLimit and shows progress. Both the reply and a network failure hide progress once
 * requestCount reaches zero, and a network failure also sets the title to the failure text. retry
 * resends 201 through rechargeRequester with this object as the callback.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.PayParamResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

/**
 * 充值页面请求
 */
class AccountRechargeFirstRequest extends AbstractRequestCallback {

    final AccountRechargeFirstActivity activity;


    public AccountRechargeFirstRequest(AccountRechargeFirstActivity activity, BaseActivity target, UserInfo currentUser, RequestDispatcher requestDispatcher) {
        super(target, currentUser, requestDispatcher);
        this.activity = activity;

        // 201 is the only type this callback retries or tracks for progress.
        retryableTypes.add(201);//银行对话框

        // Errors on this screen are reported as confirm dialogs in onResultMessage.
        showErrorToast = false;
        countsAsRequest = true;

        trackedTypes.add(201);

    }

    @Override
    public void onProgress(long current, long max, int type) {
        //请求过程

    }

    @Override
    public void onResult(ApiResponse response, UserInfo user, String rawData, int type) {
        // onResult only refreshes the user; parsing of the 201 body is left to onResultMessage.
        if (user != null) {
            activity.user = user;
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String rawData, String msg, int type, String model) {
        switch (type) {
            case 201: {//银行列表


                if (rawData != null && response.getErrorCode() == 0) {
                    activity.bankLimit = new PayParamResponse();
                    activity.bankLimit.fromJsonString(rawData);
                    activity.dialogManager.showBankDialog(activity.bankLimit, activity.bankDialog);
                    // This break leaves the switch, which skips the error dialog; the requestCount
                    // check after the switch still runs, so progress is hidden on success too.
                    break;
                }

                //显示错误信息
                if (TextUtils.isEmpty(msg)) {
                    // The dialog shows msg when it is non-empty and falls back to
                    // response.getMsg() otherwise.
                    activity.showConfirmDialog(null, null, response.getMsg());
                } else {
                    activity.showConfirmDialog(null, null, msg);
                }
            }
            break;
        }
        if (requestCount <= 0) {
            requestCount = 0;
            activity.hideProgress();
        }
    }

    //请求网络错误
    @Override
    public void onFailure(Integer statusCode, String errorMsg, int type) {
        super.onFailure(statusCode, errorMsg, type);
        if (requestCount <= 0) {
            requestCount = 0;
            // Once no counted request remains, a network failure sets the title to the
            // net_msg_fail string and hides progress.
            activity.setTitleWithRes(null, null, R.string.net_msg_fail);
            activity.hideProgress();
        }
    }

    @Override
    public void markPending(int type) {
        super.markPending(type);
        // Clearing bankLimit on every new request means it holds no earlier reply's limits until
        // the new reply is parsed.
        activity.bankLimit = null;
        if (trackedTypes.contains(type)) {
            activity.showProgress();
        }
    }

    @Override
    public void retry(int type) {
        switch (type) {
            //银行对话框
            case 201: {
                // The request is rebuilt from activity.rechargeRequest and the current token, with
                // this object as the callback.
                activity.rechargeRequester.sendRequest(activity, AccountRechargeFirstRequest.this, 201,
                        activity.rechargeRequest, activity.user.getToken());
            }
            break;
        }
    }

}
