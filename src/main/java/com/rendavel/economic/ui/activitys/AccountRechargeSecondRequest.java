/*
 * Handles the bank-limit request, type 204, for the recharge-entry screen. On success,
 * onResultMessage parses the body into a new PayParamResponse in activity.bankLimit and opens the
 * bank dialog. On failure it shows the server message in a confirm dialog. markPending clears
 * bankLimit and shows progress. The reply, or a network failure with the title set to the failure
 * text, hides progress once requestCount is zero. retry rebuilds the request from the user id, the
 * chosen card id and amountCents.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.PayParamResponse;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

/**
 * 充值填写页面请求
 */
class AccountRechargeSecondRequest extends AbstractRequestCallback {

    final AccountRechargeSecondActivity activity;


    public AccountRechargeSecondRequest(AccountRechargeSecondActivity activity, BaseActivity target, UserInfo currentUser, RequestDispatcher requestDispatcher) {
        super(target, currentUser, requestDispatcher);
        this.activity = activity;

        // 204 is the only type this callback retries or tracks for progress.
        retryableTypes.add(204);//银行对话框
        // Errors are presented as confirm dialogs in onResultMessage.
        showErrorToast = false;
        countsAsRequest = true;
        trackedTypes.add(204);

    }

    @Override
    public void onProgress(long current, long max, int type) {
        //请求过程

    }

    @Override
    public void onResult(ApiResponse response, UserInfo user, String rawData, int type) {
        // Only the cached user is refreshed here; the body of 204 is parsed in onResultMessage.
        if (user != null) {
            activity.user = user;
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String rawData, String msg, int type, String model) {
        switch (type) {
            case 204: {//银行列表
                if (rawData != null && response.getErrorCode() == 0) {
                    activity.bankLimit = new PayParamResponse();
                    activity.bankLimit.fromJsonString(rawData);
                    activity.dialogManager.showBankDialog(activity.bankLimit, activity.bankDialog);
                    // On success this break skips the error dialog, but the requestCount check
                    // after the switch still hides progress.
                    break;
                }

                //显示错误信息
                if (TextUtils.isEmpty(msg)) {
                    // msg is shown when it is non-empty; otherwise the response's own message is
                    // shown.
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
            // The failure title is set before requestCount is clamped; neither step depends on the
            // other.
            activity.setTitleWithRes(null, null, R.string.net_msg_fail);
            requestCount = 0;
            activity.hideProgress();
        }
    }

    @Override
    public void markPending(int type) {
        super.markPending(type);
        // bankLimit is emptied at each new request, so it never holds a previous reply while the
        // new one is pending.
        activity.bankLimit = null;
        if (trackedTypes.contains(type)) {
            activity.showProgress();
        }
    }

    @Override
    public void retry(int type) {
        switch (type) {
            //银行对话框
            case 204: {

                // The params carry only the user id; the card id and the amount in cents are
                // passed as separate arguments.
                ProjectIdParams params = new ProjectIdParams();
                params.setFId(activity.user.getUid());
                // Unlike the first recharge screen, the retry reply goes to activity.asyncCallback
                // rather than to this object.
                activity.rechargeRequester.sendRequest(activity, activity.asyncCallback,
                        204,
                        params, activity.user.getToken(), activity.bankCard.getCardId()
                        , activity.amountCents);
            }
            break;
        }
    }

}
