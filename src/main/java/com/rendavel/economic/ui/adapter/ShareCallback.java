/*
 * Handles the outcome of request 125, which is sent after a successful share. The constructor
 * registers 125 as retryable with the base class. onResult stores the returned user back into the
 * adapter. onResultMessage shows a confirm dialog with the success text, or on a non-zero error
 * code the failure text, falling back to the response message. retry rebuilds the same request
 * from the adapter's current user and share URL.
 */
package com.rendavel.economic.ui.adapter;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.ShareRequest;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

/**
 * 请求UI处理回调
 */
class ShareCallback extends AbstractRequestCallback {
	final ShareAdapter2 owner;

	/**
	 * 创建回调
	 * 
	 * @param owner
	 * @param activity
	 * @param requester
	 */
	public ShareCallback(ShareAdapter2 owner, BaseActivity activity, RequestDispatcher requester) {
		// Receives owner.user, so the adapter must load its account before creating this callback.
		super(activity, owner.user, requester);
		this.owner = owner;
		retryableTypes.add(125);
	}

	@Override
	public void onProgress(long current, long max, int requestCode) {
	}

	@Override
	public void onResult(ApiResponse response, UserInfo _user,
			String public_key, int requestCode) {
		owner.user = _user;
	}

	@Override
	public void onResultMessage(ApiResponse response, String successMsg,
			String failMsg, int requestCode, String routerTag) {
		switch (requestCode) {
		case 125:
			// Only error code 0 takes the success path, and a success with an empty message shows
			// nothing.
			if (response.getErrorCode().intValue() == 0) {
				if (!TextUtils.isEmpty(successMsg)) {
					activity.showConfirmDialog(null, null, successMsg);
				}
			} else {
				// Failure text prefers failMsg and falls back to the response's own message.
				if (TextUtils.isEmpty(failMsg)) {
					activity.showConfirmDialog(null, null, response.getMsg());
				} else {
					activity.showConfirmDialog(null, null, failMsg);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(Integer errorCode, String errorMessage,
			int requestCode) {
		activity.showToastRes(R.string.net_msg_fail);
	}

	@Override
	public void retry(int requestCode) {
		switch (requestCode) {
		case 125:
			ShareRequest request = new ShareRequest();
			request.setUserId("" + owner.user.getUid());
			request.setShareUrl(owner.shareUrl);
			// The request is rebuilt, not replayed, so it carries whatever shareUrl the adapter
			// holds at retry time. That can differ from the first attempt if another share was
			// started in between.
			dispatcher.dispatchMarket(owner.callback,
					125, request,
					owner.user.getToken());
			break;
		default:
			break;
		}
	}

}
