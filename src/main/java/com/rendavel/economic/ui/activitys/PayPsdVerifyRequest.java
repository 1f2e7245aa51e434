/*
 * Handles the pay-password verification request of type 118. A successful response records the
 * verification under fixed preference keys with the signed verify info and moves on to setting a
 * new password. An error shows the message in a confirm dialog. Progress is shown when a tracked
 * request is marked pending and hidden once requestCount reaches zero; a network failure also
 * shows a toast.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

class PayPsdVerifyRequest extends AbstractRequestCallback {
    
    final AccountPayPsdVerifyActivity activity;
    
    public PayPsdVerifyRequest(AccountPayPsdVerifyActivity activity, 
            BaseActivity baseActivity, UserInfo account, RequestDispatcher dispatcher) {
        super(baseActivity, account, dispatcher);
        this.activity = activity;
        this.retryableTypes.add(118);
        this.countsAsRequest = true;
        this.trackedTypes.add(118);
    }
    
    @Override
    public void onProgress(long current, long max, int type) {
    }

    @Override
    public void onResult(ApiResponse response, UserInfo account, String dat, int type) {
        if (account != null) {
            activity.account = account;
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String dat, String msg, int type, String code) {
        switch (type) {
        case 118:
            Logger.logInfo("dat---->>" + dat);
            if (dat != null && response.getErrorCode() == 0) {
                // Stores the current time and the signed verify info under the two keys through
                // VerifyTimeUtil, then continues to password setup.
                VerifyTimeUtil.saveVerifyTimeAndValue(activity, "KEY_VERIFY_PAYPSD", activity.verifyInfo.toSignString(), "KEY_DATA_PAYPSD");
                activity.goToSetPsd();
            } else {
                // An empty msg falls back to the text carried in the response itself.
                if (TextUtils.isEmpty(msg)) {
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

    @Override
    public void onFailure(Integer statusCode, String text, int type) {
        super.onFailure(statusCode, text, type);
        if (requestCount <= 0) {
            requestCount = 0;
            activity.showToastRes(R.string.net_msg_fail);
            activity.hideProgress();
        }
    }

    @Override
    public void markPending(int type) {
        super.markPending(type);
        if (this.trackedTypes.contains(type)) {
            activity.showProgress();
        }
    }

    @Override
    public void retry(int type) {
        switch (type) {
        case 118:
            // Retry resends verifyInfo through the dispatcher's user channel with
            // activity.verifyCallback as the handler, rather than this instance, using the current
            // account token.
            dispatcher.dispatchUser(activity, activity.verifyCallback, 118, activity.verifyInfo, activity.account.getToken());
            break;
        }
    }
}
