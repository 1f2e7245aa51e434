/*
 * Reports the outcome of the feedback request. Progress shows when the request starts. For request
 * 109, data with error code 0 opens the feedback alert dialog, and any other reply toasts the
 * first error string. Every reply or failure hides progress.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.task.base.RequestCallback;

class MoreFeedBackTaskCallback implements RequestCallback {
	final MoreFeedBackActivity activity;

	MoreFeedBackTaskCallback(MoreFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(long total, long current,
						   int requestCode) {
	}

	@Override
	public void onSuccess(Integer statusCode, Object result,
						  int requestCode) {
		// A plain success only logs the status; the UI reacts in onSuccessWithMessage.
		Logger.logInfo("StatusCode---->>"+statusCode);
	}

	@Override
	public void onSuccessWithMessage(Integer statusCode, Object result, int requestCode,String message) {
		if (result != null && result instanceof ApiResponse) {
			ApiResponse responseM = (ApiResponse) result;
			Object data = responseM.getData();
			String dat = null;
			if (data !=null){
				dat = (String) data;
			}
			String errMsg = "";
			String[] errors = responseM.getErrors();
			if (errors != null && errors.length > 0) {
				// The first error is used untrimmed, and with no errors errMsg stays empty.
				errMsg = errors[0];
			}
			switch (requestCode) {
				case 109:
					if (dat != null && responseM.getErrorCode() == 0) {
						activity.dialogHelper6.show(activity, R.layout.alert_dialog_feedback);
					} else {
						activity.showToast(errMsg);
					}
					break;
			}
		}
		// hideProgress runs for every reply, including results that are not an ApiResponse and
		// other request codes.
		activity.hideProgress();
	}

	@Override
	public void onFailure(Integer statusCode, String message,
						  int requestCode) {
		activity.showToastRes(R.string.net_msg_fail);
		activity.hideProgress();
	}

	@Override
	public void markPending(int requestCode) {
		activity.showProgress();
	}

}
