/*
 * Handles the replies to the account screen's network requests and writes the results into the
 * AccountActivity it holds. Type 12 loads the account overview: onResult parses it into
 * activity.accountInfo, tags it with the user id and saves it through userManager, and
 * onResultMessage then refreshes the screen and resets the pull-down header. Types 202 and 203 are
 * handed to activity.rechargeHelper. On success, 203 also opens the withdraw screen, but only when
 * a bank card is stored for the user. markPending shows progress for 202 and 203, and
 * onResultMessage or onFailure hides it once requestCount has dropped to zero.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 账户页面请求
 */
class AccountActivityRequest extends AbstractRequestCallback {

    /**
     * Every handler reads and writes screen state through this activity, including user,
     * accountInfo, rechargeHelper and slidLayout.
     */
    final AccountActivity activity;


    public AccountActivityRequest(AccountActivity activity, BaseActivity target, UserInfo currentUser, RequestDispatcher requestDispatcher) {
        super(target, currentUser, requestDispatcher);
        this.activity = activity;

        // Each type added here has a matching case in retry(int), which resends it with the same
        // type so the reply lands in the same switch case.
        retryableTypes.add(12);
        retryableTypes.add(202);
        retryableTypes.add(203);


        countsAsRequest = true;

        // Only 202 and 203 show the progress indicator in markPending; type 12 shows its activity
        // through the pull-down header, which is reset at 83 and 125.
        trackedTypes.add(202);
        trackedTypes.add(203);

    }

    @Override
    public void onProgress(long current, long max, int type) {
        //请求过程

    }

    @Override
    public void onResult(ApiResponse response, UserInfo user, String rawData, int type) {
        // A null user leaves the cached activity.user in place, so the getUid calls below use the
        // previous user.
        if (user != null) {
            activity.user = user;
        }
        switch (type) {
            case 12: {//解析账户数据并保存
                // The overview is parsed only when there is a body and the error code is 0;
                // otherwise accountInfo keeps its earlier contents.
                if (rawData != null && response.getErrorCode() == 0) {
                    activity.accountInfo.fromJsonString(rawData);
                    // The uid is set after parsing, so the saved overview is keyed by the current
                    // user whatever the body contains.
                    activity.accountInfo.setUid(activity.user.getUid());
                    activity.userManager.saveAccountOverview(activity.accountInfo);
                }
            }
            break;
            case 202:
            case 203: {
                // Both recharge query types share one handler, which receives the raw body and the
                // current user id.
                activity.rechargeHelper.onQueryResult(response, rawData, activity.user.getUid());
            }
            break;
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String rawData, String msg, int type, String model) {
        switch (type) {
            case 12: {


                if (rawData != null && response.getErrorCode() == 0) {
                    // On success the screen is refreshed. On failure, msg is shown when it is
                    // non-empty, and response.getMsg() is shown otherwise.
                    activity.refreshAccountInfo(true);//刷新用户数据
                } else {
                    //这里是显示错误信息
                    if (TextUtils.isEmpty(msg)) {
                        activity.showToast(response.getMsg());
                    } else {
                        activity.showToast(msg);
                    }
                }
                // This runs on both branches, so the pull-to-refresh header is reset after every
                // reply to type 12.
                activity.slidLayout.resetHeader();
            }
            break;
            case 202: {
                activity.rechargeHelper.onRechargeResult(response, rawData, msg, activity.user.getUid());
            }
            break;
            case 203: {
                if (rawData != null && response.getErrorCode() == 0) {
                    //显示绑定的银行卡
                    ArrayList bankCardInfos = activity.userManager.queryBankCards(activity.user.getUid());
                    if (bankCardInfos != null && bankCardInfos.size() > 0) {
                        Intent intent = new Intent();
                        // AccountWithDrawActivity receives the current user under the key
                        // "INTENT_DATA".
                        intent.putExtra("INTENT_DATA", activity.user);
                        intent.setClass(activity, AccountWithDrawActivity.class);
                        activity.startActivity(intent);
                    } else {
                        activity.showToast("您还没有绑定的银行卡！");
                    }
                } else {
                    //这里是显示错误信息
                    if (TextUtils.isEmpty(msg)) {
                        activity.showToast(response.getMsg());
                    } else {
                        activity.showToast(msg);
                    }
                }
            }
            break;
        }
        // requestCount is kept by the base class. A value at or below zero is clamped to 0 and the
        // progress is hidden, so the indicator stays visible while the count is positive.
        if (requestCount <= 0) {
            requestCount = 0;
            activity.hideProgress();
        }
    }

    //请求网络错误
    @Override
    public void onFailure(Integer statusCode, String errorMsg, int type) {
        // The base class handles the failure first; only type 12 then needs its header reset here.
        super.onFailure(statusCode, errorMsg, type);
        switch (type) {
            case 12: {
                activity.slidLayout.resetHeader();
            }
            break;
        }
        if (requestCount <= 0) {
            requestCount = 0;
            activity.hideProgress();
        }
    }

    @Override
    public void markPending(int type) {
        // The base bookkeeping runs before the progress indicator is shown.
        super.markPending(type);
        if (trackedTypes.contains(type)) {
            activity.showProgress();
        }
    }

    @Override
    public void retry(int type) {
        switch (type) {
            case 12: {
                // Retrying 12 sends through requestBuilder with activity.responseHandler, which is
                // this object.
                activity.requestBuilder.dispatchHttp(activity.responseHandler, 12,
                        activity.user.getUid(), activity.user.getToken());
            }
            break;

            // The recharge types are resent through rechargeHelper with this object as the
            // callback, so their replies come back into onResult and onResultMessage.
            case 202:
            case 203:
                activity.rechargeHelper.sendRequest(activity.user.getUid(), AccountActivityRequest.this, type, activity.user.getToken());
                break;
        }
    }

}
