/*
 * Handles the account center's network replies: 104 for a phone-based password reset, 127 for the
 * avatar upload and 203 for the bank-card list. The constructor marks 127 and 203 as retryable and
 * tracks 104, 127 and 203 so that their start shows the progress view. onUserResult refreshes
 * currentUser2 and, for 203, replaces the stored bank cards. onResponse acts on each type and
 * shows the local or server message on errors. performRequest builds the 203 request from the
 * current user.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.BankCard2;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

import java.util.ArrayList;

class AccountCenterRequestCallback extends AbstractRequestCallback {

    final AccountCenterActivity activity;


    public AccountCenterRequestCallback(AccountCenterActivity centerActivity, BaseActivity activity, UserInfo userInfo, RequestDispatcher requestDispatcher) {
        super(activity, userInfo, requestDispatcher);
        this.activity = centerActivity;
        retryableTypes.add(203);
        retryableTypes.add(127);
        countsAsRequest = true;
        trackedTypes.add(104);
        trackedTypes.add(127);
        trackedTypes.add(203);
    }

    @Override
    public void onProgress(long total, long current, int requestCode) {
        // do nothing
    }

    @Override
    public void onUserResult(ApiResponse response, UserInfo result, String resultStr, int requestCode) {
        // A null result keeps the previous currentUser2, so later steps still use the last known
        // user.
        if (result != null) {
            activity.currentUser2 = result;
        }
        switch (requestCode) {
            case 203:
                if(resultStr!=null && response.getErrorCode()==0 && activity.currentUser2 != null) {
                    ArrayList<BankCard2> bankList = BankCard2.parseList(resultStr);
                    // Stored cards are cleared before saving, so the store holds only the list
                    // just returned for this user.
                    activity.userManager.clearBankCards();
                    activity.userManager.saveBankCards(activity.currentUser2.getUid(), bankList);
                }
                break;
        }
    }


    @Override
    public void onResponse(ApiResponse response, String resultString, String message, int requestType, String requestUrl) {
        switch (requestType) {
            case 104:

                // Only a non-empty reply with error code 0 counts as success. The data, when
                // present, must be a String holding the user name, and currentUser2 must be set
                // because its phone is read.
                if (!TextUtils.isEmpty(resultString)&&response.getErrorCode()==0) {
                    Object data = response.getData();
                    String userName = null;
                    if (data != null) {
                        userName = (String) data;
                    }
                    SharedPrefsUtil.savePreference(activity, "KEY_PHONE_FORGETPSW", activity.currentUser2.getCellphone());
                    SharedPrefsUtil.savePreference(activity, "KEY_USERNAME_FORGETPSW", userName);
                    // Phone, user name and verify time are saved under the forgot-password keys,
                    // so they are in place before changePwsByPhone runs.
                    VerifyTimeUtil.saveVerifyTime(activity, "KEY_VERIFY_FORGETPSW");

                    activity.changePwsByPhone();

                } else {
                    // An empty local message falls back to the server's message in the dialog, and
                    // the same rule applies to 127 and 203.
                    if (TextUtils.isEmpty(message)) {
                        activity.showConfirmDialog(null, null, response.getMsg());
                    } else {
                        activity.showConfirmDialog(null, null, message);
                    }
                }

                break;
            case 127:
                if (!TextUtils.isEmpty(resultString)&&response.getErrorCode()==0) {
                    // The returned string is stored as the avatar and the overview is saved. The
                    // static accountChanged flag then tells the account tab to reload.
                    activity.userInfo.setAvatar(resultString);
                    activity.userManager.saveAccountOverview(activity.userInfo);

                    AccountCenterActivity.accountChanged = true;
                    String photoUrl = activity.userInfo.getAvatar();
                    // An empty avatar URL shows the default head picture instead of loading an
                    // image.
                    if(!TextUtils.isEmpty(photoUrl)){
                            activity.imageLoader.display(activity.myIconView, photoUrl, true);
                    }else {
                        activity.myIconView.setImageResource(R.drawable.accnt_touxiang);
                    }
                } else {
                    if (TextUtils.isEmpty(message)) {
                        activity.showConfirmDialog(null, null, response.getMsg());
                    } else {
                        activity.showConfirmDialog(null, null, message);
                    }
                }
                break;

            case 203:
                if (resultString!=null&&response.getErrorCode()==0) {
                    // The card list is read back from local storage for the current user and
                    // passed with flag 0 to the pay-password check. That check's result returns
                    // with request code 3.
                    ArrayList<BankCard2> bnkList = activity.userManager.queryBankCards(activity.currentUser2.getUid());
                    Intent intent = new Intent();
                    //传递数据
                    intent.putExtra("INTENT_DATA", bnkList);
                    intent.putExtra("INTENT_DATA1", 0);
                    //跳转页面
                    intent.setClass(activity, AccountPayPsdVerifyActivity.class);
                    activity.startActivityForResult(intent, 3);
                } else {
                    if (TextUtils.isEmpty(message)) {
                        activity.showConfirmDialog(null, null, response.getMsg());
                    } else {
                        activity.showConfirmDialog(null, null, message);
                    }
                }
                break;
        }
        // Once no counted request remains, the counter is clamped at zero so that a negative value
        // cannot linger, and the progress view is hidden.
        if (requestCount <= 0) {
            requestCount = 0;
            activity.hideProgress();
        }
    }

    @Override
    public void onFailure(Integer errorCode, String message, int requestCode) {
        super.onFailure(errorCode, message, requestCode);
        // The base failure handling runs first. The progress view is then hidden under the same
        // zero-count rule as in onResponse.
        if (requestCount <= 0) {
            requestCount = 0;
            activity.hideProgress();
        }
    }

    @Override
    public void onRequestStart(int requestType) {
        super.onRequestStart(requestType);
        // Only tracked types show progress; any other type passes through the base start handling
        // alone.
        if (trackedTypes.contains(requestType)) {
            activity.showProgress();
        }
    }

    @Override
    public void performRequest(int requestType) {
        switch (requestType) {
            case 203:

                ProjectIdParams projectIdParams2 = new ProjectIdParams();
                // The request carries the current user's uid as FId and is signed with their
                // token, so currentUser2 must be non-null here.
                projectIdParams2.setFId(activity.currentUser2.getUid());
                activity.cacheHelper.sendRequest(activity.requestCallback, requestType, projectIdParams2, activity.currentUser2.getToken());

                break;
        }
    }
}
