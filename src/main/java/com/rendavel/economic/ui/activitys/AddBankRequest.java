/*
 * Handles responses for the add-bank request of type 201. On success it parses the payment
 * parameters and opens the bank dialog; otherwise it shows the error text in a confirm dialog.
 * markPending shows the activity's progress indicator before a tracked request, and it is hidden
 * on a result or a failure once the base class's requestCount drops to zero or below. Refreshed
 * user info from any response replaces the activity's account, and retry re-dispatches the same
 * recharge info with that account's token.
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

class AddBankRequest extends AbstractRequestCallback {
    
    final AccountRechargeAddBankActivity activity;
    
    public AddBankRequest(AccountRechargeAddBankActivity activity, 
            BaseActivity baseActivity, UserInfo account, RequestDispatcher dispatcher) {
        super(baseActivity, account, dispatcher);
        this.activity = activity;
        // Type 201 is registered as retryable and also as tracked, and tracking is what makes
        // markPending show progress for it.
        this.retryableTypes.add(201);
        this.showErrorToast = false;
        this.countsAsRequest = true;
        this.trackedTypes.add(201);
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
        case 201:
            if (dat != null && response.getErrorCode() == 0) {
                activity.bankData = new PayParamResponse();
                activity.bankData.fromJsonString(dat);
                // The parsed parameters stay on the activity as bankData, which markPending clears
                // again before the next request.
                activity.dialogHelper2.showBankDialog(activity.bankData, activity.passwordHelper);
            } else {
                // An empty msg falls back to the message carried in the response itself.
                if (TextUtils.isEmpty(msg)) {
                    activity.showConfirmDialog(null, null, response.getMsg());
                } else {
                    activity.showConfirmDialog(null, null, msg);
                }
            }
            break;
        }
        // A negative count is reset to zero, and progress is hidden only when no counted request
        // remains.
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
            activity.setTitleWithRes(null, null, R.string.net_msg_fail);
            activity.hideProgress();
        }
    }

    @Override
    public void markPending(int type) {
        super.markPending(type);
        activity.bankData = null;
        if (this.trackedTypes.contains(type)) {
            activity.showProgress();
        }
    }

    @Override
    public void retry(int type) {
        switch (type) {
        case 201:
            activity.fetcher.dispatchHttps(activity, this, 201, activity.rechargeInfo, activity.account.getToken());
            break;
        }
    }
}
