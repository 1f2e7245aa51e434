/*
 * Handles the two requests of the pay-password setup screen, both built from
 * activity.payPsdRequest. On success tag 118 restarts the resend countdown, while tag 119 marks
 * the account's pay password as set, stores the account and finishes the screen with result 10.
 * Errors appear in a confirm dialog, and the progress view follows the tracked tags through
 * markPending and the zero-count checks.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.CountdownThread2;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

class AccountPayPsdSetRequestCallback extends AbstractRequestCallback {

    final AccountPayPsdSetActivity activity;

    public AccountPayPsdSetRequestCallback(AccountPayPsdSetActivity activity, BaseActivity activity2, UserInfo userInfo,
                                           RequestDispatcher dispatcher) {
        super(activity2, userInfo, dispatcher);
        this.activity = activity;
        retryableTypes.add(118);
        retryableTypes.add(119);
        countsAsRequest = true;
        trackedTypes.add(118);
        trackedTypes.add(119);
    }

    @Override
    public void onProgress(long l, long l1, int i) {

    }

    @Override
    public void onResult(ApiResponse response, UserInfo pAccount, String data,int requestTag) {

        if(pAccount!=null){
            activity.account = pAccount;
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String data, String message,int requestTag, String msg) {
        switch (requestTag) {

            case 118:
                if (data != null) {
                    if (response.getErrorCode() == 0) {
                        // The running countdown is stopped before a new CountdownThread2 replaces
                        // it, so the old thread is halted before the new one starts posting to
                        // activity.handler.
                        activity.smsVerifyTask.stopCountdown();
                        // The new thread is given the same KEY_VERIFY_PAYPSD key under which the
                        // phone number is saved here.
                        VerifyTimeUtil.saveVerifyTimeAndValue(activity,
                                "KEY_VERIFY_PAYPSD", activity.payPsdRequest.getPhone(),
                                "KEY_DATA_PAYPSD");
                        activity.smsVerifyTask = new CountdownThread2("KEY_VERIFY_PAYPSD",
                                activity.handler, activity);
                        activity.smsVerifyTask.start();
                        activity.showToast(response.getMsg());
                    }else{
                        // Error text uses the passed message and falls back to the response's msg;
                        // a null body takes the same path below.
                        if (TextUtils.isEmpty(message)) {
                            activity.showConfirmDialog(null,null,response.getMsg());
                        } else {
                            activity.showConfirmDialog(null,null,message);
                        }
                    }
                }else{
                    if (TextUtils.isEmpty(message)) {
                        activity.showConfirmDialog(null,null,response.getMsg());
                    } else {
                        activity.showConfirmDialog(null,null,message);
                    }
                }
                break;

            case 119:
                if (data != null) {
                    if (response.getErrorCode() == 0) {
                        activity.showToast(response.getMsg());
                        // The flag is set on the held account and saved through accountManager, so
                        // the stored account carries it too.
                        activity.account.setPayPsdFlag(true);
                        activity.accountManager.saveAccount(activity.account);
                        // The value saved under KEY_VERIFY_PAYPSD is overwritten once the password
                        // is set.
                        VerifyTimeUtil.saveVerifyTimeAndValue(activity,
                                "KEY_VERIFY_PAYPSD", "",
                                "KEY_DATA_PAYPSD");
                        // Result code 10 is returned only from this success path.
                        activity.setResult(10);
                        activity.finish();
                    } else {
                        if (TextUtils.isEmpty(message)) {
                            activity.showConfirmDialog(null,null,response.getMsg());
                        } else {
                            activity.showConfirmDialog(null,null,message);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(message)) {
                        activity.showConfirmDialog(null,null,response.getMsg());
                    } else {
                        activity.showConfirmDialog(null,null,message);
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
        super.onFailure(status, msg, requestTag);
        //检测请求并发数量，0个表示请求结束
        if (requestCount <= 0) {
            requestCount = 0;
            // The network failure toast appears only when requestCount has reached zero or below,
            // together with hiding progress.
            activity.showToastRes(R.string.net_msg_fail);
            activity.hideProgress();
        }
    }

    @Override
    public void markPending(int requestTag) {
        super.markPending(requestTag);
        // Tags 118 and 119 were added to trackedTypes, so they show the progress view.
        if (trackedTypes.contains(requestTag)) {
            activity.showProgress();
        }
    }

    @Override
    public void retry(int requestTag) {
        switch (requestTag) {
            case 118:
                // Retries resend the same payPsdRequest with the current token; activity.account
                // must be non-null here.
                dispatcher.dispatchRequest(activity, activity.taskListener,
                        118, activity.payPsdRequest,
                        activity.account.getToken());
                break;
            case 119:
                dispatcher.dispatchRequest(activity, activity.taskListener,
                        119, activity.payPsdRequest,
                        activity.account.getToken());
                break;
        }
    }
}
