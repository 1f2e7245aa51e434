/*
 * Handles login (type 103) and forgot-password code (type 104) responses for the login screen. On
 * a successful login, onSuccess builds a UserInfo with the returned login key and a signed
 * password, merges it with the stored account and saves the result. onSuccessWithMessage reads
 * that saved user field. It goes to gesture setup when neither that user nor its stored match has
 * a gesture code, and otherwise to the frame screen with the uid. Errors become a confirm dialog;
 * a successful 104 saves the phone, user name and send time before opening the forgot-password
 * screen.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

class LoginCallback
    implements RequestCallback
{
	LoginCallback(LoginActivity activity)
    {
		this.activity = activity;
    }

    final LoginActivity activity;
    
    /**
     * Set by onSuccess on a successful login and read in the 103 branch of onSuccessWithMessage,
     * so that branch relies on onSuccess having run for the same response.
     */
    private UserInfo user;

    @Override
    public void onProgress(long current, long total, int i)
    {

    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public void onSuccess(Integer statusCode, Object data, int type)
    {

    	Logger.logInfo("StatusCode---->>" + statusCode);
    	// Non-ApiResponse data is ignored here; onSuccessWithMessage hides progress for that case.
    	if(data == null || !(data instanceof ApiResponse)){

    	}else{
            ApiResponse response = (ApiResponse)data;
            String loginKey = null;
            Object dataObj = response.getData();
            if (dataObj != null)
            {
            	loginKey = (String)dataObj;
            }
            
            switch(type)
            {
            case 103:
                
                if (loginKey != null
                        && response.getErrorCode().intValue() == 0)
                {
                	user = new UserInfo();
                	user.setLoginKey(loginKey);
                	// The stored password is a signature built from the user name and the login
                	// request's sign key, not the typed password.
                	user.setPassword(BaseHttpRequest
                            .buildSignature(
                            		user.getUserName(),
                            		activity.loginRequest
                                            .getSignKey()));
                	// mergeAccount's result replaces the new user, so later reads use the merged
                	// object.
                	user = activity.userStore.mergeAccount(user);
                	activity.userStore.clearAccount();
                	activity.userStore.saveAccount(user);
                }
                break;
            }
        
        }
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
            Object dataObj = response.getData();
            if (dataObj != null)
            {
                result = (String)dataObj;
            }

            String errorMsg = "";
            Intent intent = null;
            String errors[] = response.getErrors();
            if (errors != null && errors.length > 0)
            {
                // Unlike the phone-input screen, the first error is not trimmed.
                errorMsg = errors[0];
            }

            switch(type)
            {
            case 103:
                if (result != null
                        && response.getErrorCode().intValue() == 0)
                {
                    
                    // The merged user's gesture code is checked first; only if it is empty is the
                    // stored account looked up.
                    if (TextUtils.isEmpty(user.getGestureCode()))
                    { // 是否设置过手势密码
                    	UserInfo user2 = activity.userStore.findAccount(user);
                        if (user2 == null
                                || TextUtils.isEmpty(user2
                                        .getGestureCode()))
                        {// 判断是否已经存在手势密码,是---->>>不提醒设置
                            // -----这里提醒设置手势密码-----
                            intent = new Intent();
                            // The user goes along as INTENT_DATA for gesture setup, and the login
                            // screen stays open.
                            intent.setClass(activity,
                            		LoginGestureInputActivity.class);
                            intent.putExtra("INTENT_DATA",
                            		user);
                            activity.startActivity(intent);

                        }
                        else
                        { // 否则，保持原来手势密码
                            intent = new Intent();
                            intent.setClass(activity,
                            		FrameActivity.class);
                            intent.putExtra("uid",
                            		user.getUid());
                            // finish removes the login screen, and CLEAR_TOP drops activities
                            // above an existing frame instance.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.finish();
                            activity.startActivity(intent);
                        }
                    }
                    else
                    {
                        
                        intent = new Intent();
                        intent.setClass(activity,
                        		FrameActivity.class);
                        intent.putExtra("uid",
                        		user.getUid());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.finish();
                        activity.startActivity(intent);
                    }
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
            case 104:
            	if (!TextUtils.isEmpty(result) && response.getErrorCode().intValue() == 0)
                {
            		
            		// The 104 data string is read again as the user name saved for the reset flow.
            		Object nameObj = response.getData();
            		String	userName = null;
                    if(nameObj != null){
                    	userName = (String)nameObj;
                    }
                    
                    // KEY_VERIFY_FORGETPSW is the same key LoginForgetCallback uses when
                    // restarting its countdown.
                    SharedPrefsUtil.savePreference(activity, "KEY_PHONE_FORGETPSW", activity.phoneNumber);
                    SharedPrefsUtil.savePreference(activity, "KEY_USERNAME_FORGETPSW", userName);
                    VerifyTimeUtil.saveVerifyTime(activity, "KEY_VERIFY_FORGETPSW");
                    
            		activity.openForgetPassword();
                }
            	else{
            		 if (TextUtils.isEmpty(errorMsg))
                     {
                		 activity.showConfirmDialog(null, null, response.getMsg());
                     } else{
                    	 activity.showConfirmDialog(null, null, errorMsg);
                     }
            		
            	}
            	break;
            }
            
            // Progress is hidden after both types, on success or failure.
            activity.hideProgress();
            
            // 登录返回的是loginKey，不写入日志
            Logger.logInfo("getData---->>" + (type == 103 ? "***" : response.getData()));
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
