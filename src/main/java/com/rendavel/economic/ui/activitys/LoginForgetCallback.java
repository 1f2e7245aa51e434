/*
 * Handles the forgot-password flow's three responses. Type 104 sends an SMS code and restarts the
 * resend countdown, 105 returns the user name needed to encrypt the new password, and 106 confirms
 * the reset. A successful 105 chains straight into a 106 request built from the activity's phone,
 * verify code and encrypted new password. On 106 success, a valid stored account gets the new
 * encrypted password before the screen closes. Failures show the first error or the response
 * message in a confirm dialog, and progress is hidden after each response.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.payment.CountdownThread2;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

import java.util.HashMap;
import java.util.Map;

class LoginForgetCallback
    implements RequestCallback
{
	LoginForgetCallback(LoginForgetActivity activity)
    {
		this.activity = activity;
    }

    final LoginForgetActivity activity;
    
    @Override
    public void onProgress(long current, long total, int i)
    {

    }

    @Override
    public void onSuccess(Integer statusCode, Object obj, int type)
    {
        Logger.logInfo((new StringBuilder()).append("StatusCode---->>").append(statusCode).toString());

    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public void onSuccessWithMessage(Integer statusCode, Object data, int type, String sourceType)
    {
        if (data == null || !(data instanceof ApiResponse))
        {
        	activity.hideProgress();
        }
        else
        {
            ApiResponse response = (ApiResponse)data;
            String result = null;
            Object tmp = response.getData();
            if (tmp != null)
            {
                result = (String)tmp;
            }
            String errorMsg = "";
            String errors[] = response.getErrors();
            if (errors != null && errors.length > 0)
            {
                errorMsg = errors[0];
            }
            switch(type){
            // 获取短信验证码
            case 104:
            	// An empty string fails here as well as null, unlike the null-only checks for 105
            	// and 106.
            	if (!TextUtils.isEmpty(result) && response.getErrorCode().intValue() == 0)
                {
            		
            		//执行倒计时器
            		activity.smsTimer.stopCountdown();
            		
            		// The old countdown is stopped first, and the send time is saved under the
            		// same key the new countdown thread is given.
            		VerifyTimeUtil.saveVerifyTime(activity, "KEY_VERIFY_FORGETPSW");
            		activity.smsTimer = new CountdownThread2("KEY_VERIFY_FORGETPSW", activity.timerHandler, activity);
            		activity.smsTimer.start();
            		
                	activity.showToast(response.getMsg());
                } else{
                	if (TextUtils.isEmpty(errorMsg))
                    {
                    	activity.showConfirmDialog(null, null, response.getMsg());
                    } else{
                    	activity.showConfirmDialog(null, null, errorMsg);
                    }
                }
                break;
            case 105:
                if (result != null
                        && response.getErrorCode().intValue()  == 0)
                {
                	Object tmp2 = response.getData();
                	String userName = null;
                    if (tmp2 != null)
                    {
                    	userName =(String)tmp2;
                    }
                    // Keys phone, vcode and password form the 106 reset request.
                    Map paramsMap = new HashMap();
                    paramsMap.put("phone", activity.phoneNumber);
                    paramsMap.put("vcode", activity.verifyCode);
                    Logger.logInfo("userName---->>" + userName);
                    // The password is encrypted together with the returned user name; 106 success
                    // encrypts the same way with the stored account's name.
                    paramsMap.put("password", RequestDispatcher
                            .encrypt(userName,
                            		activity.newPassword));
                    activity.resetService.sendRequest(activity, activity.resetCallback,
                            106,
                            paramsMap);
                }
                else
                {
                	if (TextUtils.isEmpty(errorMsg))
                    {
                		activity.showConfirmDialog(null, null, response.getMsg());
                    } else{
                    	activity.showConfirmDialog(null, null, errorMsg);
                    }
                }
                break;
            // 重置密码
            case 106:
                if (result != null
                        && response.getErrorCode().intValue() == 0)
                {
                	UserInfo user = activity.userStore.getAccount();
                    // An invalid or missing stored account is left unchanged, but the screen still
                    // closes.
                    if (activity.activityHelper
                            .isAccountValid(user))
                    {
                    	user.setPassword(RequestDispatcher
                                .encrypt(user.getUserName(),
                                		activity.newPassword));
                    	activity.userStore.saveAccount(user);
                    }
                    activity.finish();
                    activity.showToast(response.getMsg());
                }
                else
                {
                    if (TextUtils.isEmpty(errorMsg))
                    {
                    	activity.showConfirmDialog(null, null, response.getMsg());
                    }
                    else
                    {
                    	activity.showConfirmDialog(null, null, errorMsg);
                    }
                }
                break;
            }
            // Runs for every type, including a 105 success that has just sent a 106 request.
            activity.hideProgress();
            Logger.logInfo((new StringBuilder()).append("getData---->>").append(result).toString());
        }
        
    }

    @Override
    public void onFailure(Integer statusCode, String s, int i)
    {
    	// Any network failure shows the generic message and hides progress.
    	activity.showToastRes(R.string.net_msg_fail);
    	activity.hideProgress();
    }

    @Override
    public void markPending(int i)
    {
    	activity.showProgress();
    }

}
