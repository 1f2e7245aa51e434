/*
 * Handles the results of requests sent through RequestDispatcher: it counts requests of tracked
 * types and recovers from error code 1000005 by logging in again. onSuccessWithMessage passes
 * results to handleResult. For a retryable type that returns 1000005, handleResult stores the type
 * in pendingTypes and dispatches request type 107 with the stored user name and password. When a
 * type-107 result reaches onSuccess, the new token fields are merged into the stored account. When
 * a type-107 result reaches handleResult, each pending type is handed to retry. Subclasses fill
 * the type sets and override the hook chains onResult→onUserResult→onSuccess,
 * onResultMessage→onResponse and retry→performRequest.
 */
package com.rendavel.economic.data.task.base;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.LoginRequest;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 网络请求回调的抽象实现。<br>
 * 需要重试的请求收到错误码1000005时会重新获取用户,之后重新执行等待中的请求。
 */
public abstract class AbstractRequestCallback implements RequestCallback {

	/**收到错误码1000005时重新获取用户后重试的请求类型*/
	protected HashSet retryableTypes = new HashSet();
	/**计入请求计数的请求类型*/
	protected HashSet trackedTypes = new HashSet();
	/**当前正在执行的请求数*/
	public int requestCount ;
	/**当前已执行的请求数*/
	public int runningCount;
	/**等待重新获取用户后重试的请求类型*/
	protected HashSet pendingTypes = new HashSet();
	/**
	 * Passed to onFailure when login retries give up, so that onFailure skips its toast; the
	 * confirm dialog is shown instead.
	 */
	protected final int retryErrorCode = -101;
	/**
	 * Counts 1000005 responses since the last reset. It is reset when a retryable type returns a
	 * normal result, and when retries give up.
	 */
	protected int consecutiveFailures = 0;
	/**是否显示错误提示*/
	protected boolean showErrorToast = true;
    /**
     * Only when this is true do normal results in handleResult decrement the counters. The 1000005
     * retry path decrements tracked types either way.
     */
    protected boolean countsAsRequest = false;
    /**
     * Package-visible so that PhoneInputRedirectListener can log the user out.
     */
    UserDataManager userStore;
	protected BaseActivity activity;
	protected RequestDispatcher dispatcher;
	private Resources resources;
	private String dialogTitle;
	private String dialogContent;
	/**
	 * Used as the click listener of the dialog shown after repeated 1000005 responses.
	 */
	private View.OnClickListener retryClickListener = new PhoneInputRedirectListener(this);

	
	/**
	 * With a null activity, the resources and dialog strings stay null, and handleResult never
	 * takes the login-retry path because it checks activity first.
	 */
	public AbstractRequestCallback(BaseActivity activity, UserInfo userInfo,RequestDispatcher dispatcher) {
		this.activity = activity;
		this.dispatcher = dispatcher;
		if (this.activity != null) {
			this.resources = this.activity.getResources();
			this.dialogTitle = this.resources.getString(R.string.dialog_title);
			this.dialogContent = this.resources.getString(R.string.dialog_content_safe);
		}
		this.userStore = UserDataManager.getInstance(activity);
	}

	private void handleResult(Object result,int type,String message) {
		if (result != null && result instanceof ApiResponse) {
			ApiResponse res = (ApiResponse) result;
			final Object obj = res.getData();
			String dataStr = null;
			if (obj != null) {
				// The data must be a String, or this cast throws ClassCastException.
				dataStr = (String) obj;
			}
			String[] errors = res.getErrors();
			String error = "";
			if (errors != null && errors.length > 0) {
				// Only the first error message is kept, trimmed. It stays "" when the response has
				// no errors.
				error = errors[0].trim();
			}
			// The login retry runs only with an activity, for a type in retryableTypes, and for
			// error code 1000005. Every other result falls to the switch below.
			if(activity != null && retryableTypes.contains(type) && 1000005 == res.getErrorCode().intValue())
			{   
				UserInfo account = userStore.getAccount();
				LoginRequest lr = new LoginRequest();
				lr.setPassword(account.getPassword());
				lr.setUserName(account.getUserName());
				Logger.logError("unNum n-->>"+consecutiveFailures);
				// Trace: the first three 1000005 responses see counts 0, 1 and 2 and each dispatch
				// a new login. The fourth sees 3 and gives up.
				if (consecutiveFailures > 2) {
					onFailure(retryErrorCode, error, type);
					// Cleared after onFailure, which has already decremented, so a later request
					// starts counting from zero.
					requestCount = 0;
					consecutiveFailures = 0;
					activity.hideProgress();
					activity.showConfirmDialog(retryClickListener, dialogTitle, dialogContent);
				} else {
					// pendingTypes is a set, so a type that fails several times before the login
					// returns is retried only once.
					pendingTypes.add(type);
					// 107: 重新获取用户信息的请求类型
					dispatcher.dispatchUser(activity, this,107, lr);
					if (trackedTypes.contains(type)) {
						requestCount--;
						runningCount--;
					}
					consecutiveFailures++;
				}
			} else {
				if (countsAsRequest && trackedTypes.contains(type)) {
					requestCount--;
					runningCount--;
				}
				
				switch(type)
				{
					case 107:
					// The set is copied and cleared before any retry runs. Types added by a retry
					// that gets 1000005 again are therefore kept for the next login instead of
					// being wiped.
					int[] result_redo = new int[pendingTypes.size()];
					Iterator it = pendingTypes.iterator();
					int x = 0;
					while (true) {
						if (!it.hasNext())
							break;
						int temp = (Integer) it.next();
						result_redo[x] = temp;
						x++;
					}
					Logger.logError("redoTypes-->>"+pendingTypes.size());
					pendingTypes.clear();
					for (int i = 0; i < result_redo.length; i++) {
						retry(result_redo[i]);
					}
					break;
					default:
					// A normal result for a retryable type ends the run of 1000005 responses.
					if (retryableTypes.contains(type)) {
						consecutiveFailures = 0;
					}
					onResultMessage(res, dataStr, error, type, message);
					break;
				}
			}
		}
	}

	
	/**
	 * Raises only runningCount, and only for tracked types. requestCount is raised through
	 * onRequestStart.
	 */
	public void markRunning(int typeId)
	{
		if(trackedTypes.contains(typeId)) runningCount++;
	}
	
	/**
	 *  请求成功的回调
		<br/>如果你是希望重写该方法,请调用该方法之后再去执行你的操作<br/>
		因为该方法已经更新了当前账户身份数据
	 * @param statusCode
	 * @param result
	 * @param type
	 */
	@Override
	public void onSuccess(Integer statusCode, Object result, int type) 
	{
		if (result != null && result instanceof ApiResponse) {
			ApiResponse res = (ApiResponse) result;
			final Object obj = res.getData();
			String dataStr = null;
			if (obj != null) {
				dataStr = (String) obj;
			}
			// Empty or missing data ends here, and onResult is not called.
			if (TextUtils.isEmpty(dataStr)){
				Logger.logError( "onSuccess yy-->>isEmpty");
				return;
			}
			switch (type) {
			case 107:
				UserInfo userInfo = null;
				// Only a type-107 response with error code 0 is merged. Five fields are copied
				// into the existing stored account, so fields it does not set, such as the
				// password, are kept.
				if(dataStr != null && res.getErrorCode().intValue() == 0)
				{
					userInfo = new UserInfo();
					userInfo.fromJsonString(dataStr);
					UserInfo oldUserInfo = userStore.getAccount();
					oldUserInfo.setToken(userInfo.getToken());
					oldUserInfo.setTokenExpireTime(userInfo.getTokenExpireTime());
					oldUserInfo.setUserName(userInfo.getUserName());
					oldUserInfo.setCellphone(userInfo.getCellphone());
					oldUserInfo.setInviteUrl(userInfo.getInviteUrl());
					userStore.saveAccount(oldUserInfo);
				}
				break;
			}
			// The account is read again after the save, so onResult sees the merged token.
			onResult(res, userStore.getAccount(), dataStr, type);
		}
	}
	
	@Override
	public void onSuccessWithMessage(Integer statusCode, Object result,int type, String message) {
		handleResult(result, type, message);
	}
	
	/**请求失败的回调
		<br/>如果你是希望重写该方法,请调用该方法之后再去实行你的操作
	*/
	@Override
	public void onFailure(Integer errorType, String errorMsg, int type) {
		if(trackedTypes.contains(type))
		{
			requestCount--;
			runningCount--;
		}
		// The toast appears only once the count reaches zero. Trace: with two tracked requests
		// running, the first failure takes 2→1 and shows nothing; the second takes 1→0 and shows
		// the toast. A negative count is clamped back to 0.
		if(requestCount <= 0)
		{
			requestCount = 0;
			if(showErrorToast && errorType != retryErrorCode && activity != null){
				activity.showToastRes(R.string.net_msg_fail);
			}
		}
	}
	
	@Override
	public void markPending(int type) 
	{
		// HttpRequestTask calls this from onPreExecute, so each tracked request is counted before
		// it runs.
		onRequestStart(type);
	}

	public void onRequestStart(int type)
	{
		if(trackedTypes.contains(type)) 
			requestCount++;
	}
	
	/**
	 * 请求成功的回调
	 * @param result
	 * @param account 最新的账户
	 * @param strResult 已解析的字符串结果
	 * @param type 请求的类型
	 */
	public void onResult(ApiResponse result,UserInfo account,String strResult,int type) {
		// Subclasses may override either name. Overriding onResult without calling super cuts off
		// onUserResult and onSuccess.
		onUserResult(result, account, strResult, type);
	}

	/** The same callback as onResult under the names some subclasses override. */
	public void onUserResult(ApiResponse result,UserInfo account,String strResult,int type) {
		onSuccess(result, account, strResult, type);
	}

	public void onSuccess(ApiResponse result,UserInfo account,String strResult,int type) {
	}
	
	/**
	 * 带消息的请求结果回调
	 * @param response
	 * @param strResult 已解析的字符串结果
	 * @param error
	 * @param type 请求的类型
	 */
	public void onResultMessage(ApiResponse response,String strResult,String error, int type,String message) {
		// Overriding onResultMessage without calling super means onResponse is never reached.
		onResponse(response, strResult, error, type, message);
	}

	/** The same callback as onResultMessage under the name some subclasses override. */
	public void onResponse(ApiResponse response,String strResult,String error, int type,String message) {
	}
	
	/**重新请求*/
	public void retry(int type) {
		// Called for each pending type once the login result arrives. It does nothing unless
		// performRequest is overridden.
		performRequest(type);
	}

	/** The same as retry under the name some subclasses override. */
	public void performRequest(int type) {
	}
}
