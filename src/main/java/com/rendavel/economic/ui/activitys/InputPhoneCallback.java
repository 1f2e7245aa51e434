/*
 * Handles responses for the phone-input screen: type 100 checks the entered phone number and type
 * 101 requests a registration SMS code. A "true" result for 100 opens login. Otherwise a code is
 * requested only when VerifyTimeUtil says one is needed for the saved registration phone, and if
 * not, the registration form opens directly. Type 101 opens the registration form on success and
 * failure, saving the phone and send time only on success. Progress is hidden on every path except
 * when case 100 starts a code request.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

class InputPhoneCallback
    implements RequestCallback
{
	InputPhoneCallback(InputPhoneActivity activity)
    {
		this.activity = activity;
    }

    final InputPhoneActivity activity;
    
    @Override
    public void onProgress(long current, long total, int i)
    {

    }

    @Override
    public void onSuccess(Integer statusCode, Object obj, int type)
    {
    	Logger.logInfo("StatusCode---->>" + statusCode);
    }

    @Override
    public void onSuccessWithMessage(Integer statusCode, Object data, int type, String sourceType)
    {
        // A missing or non-ApiResponse payload is reported as a network failure.
        if (data == null || !(data instanceof ApiResponse))
        {
        	activity.hideProgress();
        	activity.showToastRes(R.string.net_msg_fail);
        }
        else
        {
            ApiResponse response = (ApiResponse)data;
            String result = null;
            Object dataObj = response.getData();
            if (dataObj != null)
            {
                // Success below requires this string to equal "true", ignoring case, together with
                // error code 0.
                result = (String)dataObj;
                
            }
            String errorMsg = "";
            String errors[] = response.getErrors();
            if (errors != null && errors.length > 0)
            {
                // Only the first error, trimmed, is shown.
                errorMsg = errors[0].trim();
            }
            Boolean success = false;
            // Error code 0 with any text other than "true" leaves success false but still reaches
            // the switch.
            if (result != null && response.getErrorCode().intValue() == 0)
            {
                if ("true".equalsIgnoreCase(result))
                {
                    success = true;
                }
            }
            else if (101 != type)
            {
                if (TextUtils.isEmpty(errorMsg))
                {
                	activity.showConfirmDialog(null, null, response.getMsg());
                } else
                {
                	activity.showConfirmDialog(null, null, errorMsg);
                }
                activity.hideProgress();
                return;
            }
            switch(type){
            case 100:
            	if(success){
            		Intent intent = new Intent();
                    intent.putExtra("INTENT_PHONE",
                    		activity.phoneNumber);
                    intent.setClass(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    activity.hideProgress();
                }else{
                	// The phone saved by the last successful 101 response is checked against the
                	// registration time key.
                	Object phoneObj = SharedPrefsUtil.loadPreference(activity, "KEY_PHONE_REGIST", "");
                    String regPhone = null;
                    if(phoneObj != null){
                    	regPhone = (String)phoneObj;
                    }
                    
                    if(VerifyTimeUtil.isVerifyNeeded(activity, "KEY_VERIFY_REGIST", regPhone)){
                    	// Progress is not hidden on this path while the code request is sent.
                    	activity.verifyService.sendRequest(activity, activity.verifyCallback, 101, activity.phoneNumber);
                    }else{
                    	Intent intent = new Intent();
                        intent.putExtra("INTENT_PHONE",
                        		activity.phoneNumber);
                        intent.setClass(activity, RegisteSubmitActivity.class);
                        activity.startActivity(intent);
                        activity.hideProgress();
                    }
            	}
            	break;
            case 101:
            	System.out.println("获取校验码-->");
            	if(success){
                    // These saved values are what the type 100 branch later reads to decide
                    // whether another code is needed.
                    SharedPrefsUtil.savePreference(activity, "KEY_PHONE_REGIST", activity.phoneNumber);
                    VerifyTimeUtil.saveVerifyTime(activity, "KEY_VERIFY_REGIST");
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_PHONE",
                    		activity.phoneNumber);
                    intent.setClass(activity, RegisteSubmitActivity.class);
                    activity.startActivity(intent);
                }else{
                	// 到注册页面
                	
                	Intent intent = new Intent();
                    // On failure the registration form still opens before any message is shown.
                    intent.putExtra("INTENT_PHONE",
                    		activity.phoneNumber);
                    intent.setClass(activity, RegisteSubmitActivity.class);
                    activity.startActivity(intent);
                	
                	if (TextUtils.isEmpty(errorMsg))
                    {
                		errorMsg = response.getMsg();
                        
                        // Messages containing the wait-one-minute text are not toasted.
                        if(!TextUtils.isEmpty(errorMsg) && !errorMsg.contains("等待一分钟"))
                        {
                        	activity.showToast(errorMsg);
                        }
                    }
                    else if (!TextUtils.isEmpty(errorMsg) && !errorMsg.contains("等待一分钟"))
                    {
                    	activity.showToast(errorMsg);
                    }
                }
            	activity.hideProgress();
            	break;
            default:
            	activity.hideProgress();
            	break;
            
            }
            // Reached only by responses that pass the failure return above.
            Logger.logInfo("getData---->>" + response.getData());
        }
        

    }

    @Override
    public void onFailure(Integer statusCode, String s, int i)
    {
    	// Any network failure shows the generic message, whatever the request type.
    	activity.showToastRes(R.string.net_msg_fail);
    	activity.hideProgress();
    }

    @Override
    public void markPending(int i)
    {
    	activity.showProgress();
    }

}
