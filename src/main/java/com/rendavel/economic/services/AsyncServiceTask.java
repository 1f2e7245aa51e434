/*
 * Request callback shared by AsyncService's requests: onResult stores data, onResultMessage
 * broadcasts the outcome, and retry sends a request again. Type 13 saves a VersionInfo parsed from
 * JSON into the service's configStore, type 18 stores the raw reply under the key_zhuanti setting,
 * and type 16 broadcasts a bank-check message; each type has its own broadcast action. Any
 * non-null user passed back replaces the service's user.
 */
package com.rendavel.economic.services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.VersionInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.UserInfo;

class AsyncServiceTask extends AbstractRequestCallback {

	final AsyncService service;
	private VersionInfo keyInfo;

	public AsyncServiceTask(final AsyncService service, Context context, UserInfo user, RequestDispatcher dispatcher) {
		super(null, user, dispatcher);
		this.service = service;
		// Type 16 is marked retryable here, and retry below handles only that type.
		retryableTypes.add(16);
		countsAsRequest = true;
	}

	@Override
	public void onProgress(long progress, long total, int reqeustType) {
	}

	@Override
	public void onResult(ApiResponse response, UserInfo user, String msg, int requestType) {
		if (user != null) {
			service.user = user;
		}
		switch (requestType) {
		case 13:
			if (msg != null && response.getErrorCode() == 0) {
				keyInfo = new VersionInfo();
				keyInfo.fromJsonString(msg);
				service.configStore.saveConfig(keyInfo);
			}
			break;
		case 18:
			// The old setting is removed first, so a failed or empty reply leaves no stale value
			// behind.
			service.configStore.removeSetting("key_zhuanti");
			if (msg != null && response.getErrorCode() == 0) {
				service.configStore.saveSetting("key_zhuanti", msg);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResultMessage(ApiResponse response, String message, String errorMsg, int requestType,
			String modelFlag) {
		Intent intent;
		switch (requestType) {
		case 13:
			intent = new Intent();
			intent.setAction("com.rendavel.economic.ACTION_ASYNC_KEY_VERSION");
			service.sendBroadcast(intent);
			break;
		case 16:
			// On failure the broadcast message comes from errorMsg when it is non-empty, otherwise
			// from the response. For example, error code 3 with an empty errorMsg sends
			// response.getMsg().
			if (message == null || response.getErrorCode() != 0) {
				if (!TextUtils.isEmpty(errorMsg)) {
					message = errorMsg;
				} else {
					message = response.getMsg();
				}
			}
			intent = new Intent();
			intent.setAction("com.rendavel.economic.ACTION_ASYNC_KEY_BANKCHECK");
			intent.putExtra("async_key_data1", message);
			intent.putExtra("async_key_data2", modelFlag);
			service.sendBroadcast(intent);
			break;
		case 18:
			intent = new Intent();
			intent.setAction("com.rendavel.economic.ACTION_ASYNC_KEY_ZHUANTI");
			service.sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(Integer code, String msg, int reqeustType) {
		super.onFailure(code, msg, reqeustType);
	}

	@Override
	public void markPending(int requestType) {
		super.markPending(requestType);
	}

	@Override
	public void retry(int requestType) {
		switch (requestType) {
		case 16:
			// Sends the last stored bank card request again with the current user's token; nothing
			// happens if no request was stored.
			if (service.pendingTask != null) {
				service.asyncRequester.dispatchHttps(service, service.callback, 16,
						service.pendingTask, service.user.getToken());
			}
			break;
		default:
			break;
		}
	}
}
