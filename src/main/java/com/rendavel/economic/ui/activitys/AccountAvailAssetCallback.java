/*
 * Handles the network results for the available-asset screen. Request type 12 refreshes the stored
 * account overview, and types 202 and 203 go through the activity's recharge helper. For a 203
 * result, the code also decides where to send the user for a withdrawal. onResult updates data
 * (the user, the saved overview, the recharge query), while onResultMessage updates the view,
 * shows errors and hides progress once the inherited requestCount is zero or below. markPending
 * shows progress only for the tracked types 202 and 203, and retry resends a request of the same
 * type with the activity's current uid and token.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

class AccountAvailAssetCallback extends AbstractRequestCallback
{
    public AccountAvailAssetCallback(AccountAvailAssetActivity activity2, BaseActivity baseActivity, UserInfo user, RequestDispatcher requestDispatcher)
    {
        super(baseActivity, user, requestDispatcher);
        activity21 = activity2;
        // Registers the three request types that retry below knows how to resend.
        retryableTypes.add(Integer.valueOf(12));
        retryableTypes.add(Integer.valueOf(202));
        retryableTypes.add(Integer.valueOf(203));
        countsAsRequest = true;
        // Only 202 and 203 are tracked, so markPending shows the progress indicator for them and
        // not for a type 12 refresh.
        trackedTypes.add(Integer.valueOf(202));
        trackedTypes.add(Integer.valueOf(203));
    }

    /**
     * The screen every result is written back to; its user, accountInfo, userManager,
     * rechargeHelper and slidLayout are read or changed here.
     */
    final AccountAvailAssetActivity activity21;

    @Override
    public void onProgress(long current, long total, int i) {

    }

    @Override
    public void onResult(ApiResponse response, UserInfo user, String s, int i)
    {
        // A non-null user replaces the activity's user before any case below reads its uid.
        if (user != null)
        {
            activity21.user = user;
        }
        switch (i)
        {
	        case 12:
	            String loginKey = s;
	            // The account is parsed and stored only when it is present and the error code is 0.
	            // Otherwise the saved account is left unchanged.
	            if (loginKey != null && response.getErrorCode().intValue() == 0)
	            {
	                // Read once: onResume may put another overview in the field meanwhile.
	                AccountOverview accountInfo = activity21.accountInfo;
	                accountInfo.fromJsonString(loginKey);
	                // The uid comes from the activity's user, which may just have been replaced
	                // above, so the saved overview is tied to the current account.
	                accountInfo.setUid(activity21.user.getUid());
	                activity21.userManager.saveAccountOverview(accountInfo);
	            }
	            break;
            case 202:
            case 203:
                // Both recharge types hand the raw data string and the int uid to the helper's
                // query handler.
                activity21.rechargeHelper.onQueryResult(response, s, activity21.user.getUid().intValue());
                break;
        }
        
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
	public void onResultMessage(ApiResponse response, String s, String info, int i, String errors)
    {
    	Intent intent = null;
    	String loginKey;
        switch (i)
        {
	        case 12:
	            loginKey = s;
	            // Same success test as onResult: non-null data and error code 0.
	            if (loginKey != null && response.getErrorCode().intValue() == 0)
	            {
	            	activity21.updateAssetView();
	            }
	            else
	            {
	            	// Error text preference: the info string when non-empty, otherwise the
	            	// response message.
	            	if(TextUtils.isEmpty(info)){
	            		activity21.showToast(response.getMsg());
	            	}else{
	            		activity21.showToast(info);
	            	}
	            }
	            // The pull-to-refresh header is reset on success and failure alike.
	            activity21.slidLayout.resetHeader();
	            break;
	        case 202:
	            // Type 202 leaves all messaging to the recharge helper.
	            activity21.rechargeHelper.onRechargeResult(response, s, info, activity21.user.getUid().intValue());
	            break;
	        case 203:
	        	loginKey = s;
	            if (loginKey != null && response.getErrorCode().intValue() == 0)
	            {
	            	// Bank cards come from local storage by uid, not from the response.
	            	ArrayList list = activity21.userManager.queryBankCards(
                            activity21.user.getUid().intValue());
                    if (list != null
                            && list.size() > 0)
                    {
                        // With cards present and a pay password set, goes straight to withdrawal
                        // with the user as extra; every branch uses request code 3.
                        if (activity21.user.getPayPsdFlag())
                        {// 跳到提现页面
                        	intent = new Intent();
                            intent.putExtra("INTENT_DATA",
                            		activity21.user);
                            intent.setClass(activity21, AccountWithDrawActivity.class);
                            activity21.startActivityForResult(intent, 3);
                        }else{
                        	// -----这里提醒输入支付密码-----
                            intent = new Intent();
                            // Without a pay password, the card list and a 0 flag go to the
                            // pay-password screen.
                            intent.putExtra("INTENT_DATA",
                                    list);
                            intent.putExtra("INTENT_DATA1",
                                    0);
                            intent.setClass(activity21,
                                    AccountPayPsdVerifyActivity.class);
                            activity21.startActivityForResult(intent, 3);
                        }
                    }
                    else
                    {
                        // No cards (null or empty list) also leads to the pay-password screen with
                        // the same extras.
                        intent = new Intent();
                        intent.putExtra("INTENT_DATA",
                                list);
                        intent.putExtra("INTENT_DATA1",
                                0);
                        intent.setClass(activity21,
                                AccountPayPsdVerifyActivity.class);
                        activity21.startActivityForResult(intent, 3);
                    }
	            	// Breaks out on success so the error toast below runs only for a failed 203
	            	// response.
	            	break;
	            }
	            
	            if(TextUtils.isEmpty(info)){
            		activity21.showToast(response.getMsg());
            	}else{
            		activity21.showToast(info);
            	}
	            break;
        }
        
        // Progress is hidden only when no counted request is outstanding; clamping to 0 keeps a
        // negative count from carrying over.
        if (requestCount <= 0)
        {
        	requestCount = 0;
        	activity21.hideProgress();
        }
        
    }

    @Override
    public void onFailure(Integer statusCode, String s, int i)
    {
    	// The base class handles the failure first; the counter check after it decides whether
    	// progress can be hidden.
    	super.onFailure(statusCode, s, i);

        if (requestCount <= 0)
        {
        	requestCount = 0;
        	activity21.hideProgress();
        }
    }

    @Override
    public void markPending(int i)
    {
    	// Base bookkeeping runs for every type before the tracked-type progress check.
    	super.markPending(i);
        if (trackedTypes.contains(Integer.valueOf(i)))
        {
        	activity21.showProgress();
        }
    }

    @Override
    public void retry(int i)
    {
        switch (i)
        {
	        case 12:
	            // Type 12 is resent through the activity's request builder, and its response
	            // returns to the same responseHandler.
	            activity21.requestBuilder.dispatchHttp(activity21.responseHandler, 12, activity21.user.getUid(), activity21.user.getToken());
	            break;
            case 202:
            case 203:
            	// 202 and 203 are resent with the same type i, so the result reaches the matching
            	// case above.
            	activity21.rechargeHelper.sendRequest(activity21.user.getUid().intValue(), activity21.responseHandler, i, activity21.user.getToken());
            	
                break;
        }
    }

}
