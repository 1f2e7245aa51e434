/*
 * Handles the settings screen's request replies, and only type 104 is acted on. A successful reply
 * saves the account's phone, the returned username and a verify time under forget-password keys,
 * then calls the activity's checkForgetPassword. onSuccessWithMessage and onFailure both hide the
 * progress indicator that markPending shows.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

/**
 * description：设置页请求回调
 */

class MoreSettingRequestCallback implements RequestCallback {
    final MoreSettingActivity activity;

    MoreSettingRequestCallback(MoreSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long arg2, long arg3, int requestType) {
    }

    @Override
    public void onSuccess(Integer id, Object tag, int requestType) {

    }

    @Override
    public void onSuccessWithMessage(Integer id, Object tag, int requestType, String msg) {
        if (tag!=null&&tag instanceof ApiResponse){
            ApiResponse apiResponse=(ApiResponse)tag;
            String data=(String) apiResponse.getData();
            String[] errors=apiResponse.getErrors();
            String error="";
            // Only the first error string is shown; when there are none, the toast gets an empty
            // string.
            if (errors!=null&&errors.length>0){
                error=errors[0];
            }
            switch (requestType){
                case 104:
                    if (!TextUtils.isEmpty(data)&&apiResponse.getErrorCode()==0){
                        String msg1=(String)apiResponse.getData();
                        // The phone comes from the current account, while the username is the
                        // reply's data string.
                        SharedPrefsUtil.savePreference(activity, "KEY_PHONE_FORGETPSW",activity.account.getCellphone());
                        SharedPrefsUtil.savePreference(activity, "KEY_USERNAME_FORGETPSW", msg1);
                        VerifyTimeUtil.saveVerifyTime(activity,"KEY_VERIFY_FORGETPSW");
                        activity.checkForgetPassword();
                    }else {
                        activity.showToast(error);
                    }
                    break;
                default:
                    break;
            }
            // Progress is hidden on both paths, including when tag is not an ApiResponse.
            activity.hideProgress();
        }else {
            activity.hideProgress();
        }
    }

    @Override
    public void onFailure(Integer id, String tag, int requestType) {
        // Network failures show a fixed string resource instead of any server text.
        activity.showToastRes(R.string.net_msg_fail);
        activity.hideProgress();
    }

    @Override
    public void markPending(int requestType) {
        activity.showProgress();
    }
}
