/*
 * Handles the version screen's two requests: 13 fetches version info and 14 downloads the update.
 * For 13, markPending shows progress, onSuccess parses and saves a VersionInfo, and
 * onSuccessWithMessage either refreshes the view or shows the error before hiding progress. For
 * 14, the bar follows the download; on completion or failure it is hidden, downloading is cleared
 * and the button relabelled.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;
import android.view.View;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.VersionInfo;
import com.rendavel.economic.data.task.base.RequestCallback;

class MoreCheckVersionTaskCallback implements RequestCallback {
	final MoreCheckVersionActivity activity;

	MoreCheckVersionTaskCallback(MoreCheckVersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(long total, long current,
						   int requestCode) {
		// The percentage is computed in long before the int cast; 512 of 2048 bytes gives 25.
		int progress = (int) (current * 100 / total);
		activity.progressBar.setProgress(progress);
		// The bar hides, and the download state resets, once progress reaches 100 or more.
		if ((100 - progress) <= 0) {
			activity.progressBar.setVisibility(View.GONE);
			activity.downloading = false;
			activity.freshButton.setText("更新");

		}
	}

	@Override
	public void onSuccess(Integer statusCode, Object result, int requestCode) {
		if (result != null && result instanceof ApiResponse) {
			ApiResponse responseM = (ApiResponse) result;
			Object data = responseM.getData();
			String dat = null;
			if (data !=null){
				dat = (String) data;
			}
			Logger.logInfo("dat---->>" + dat);
			switch (requestCode) {
				case 13:
					if (dat != null) {
						int code = responseM.getErrorCode();
						if (code == 0) {
							activity.versionInfo = new VersionInfo();
							// Only a reply with data and error code 0 replaces versionInfo and
							// stores it through dataManager.
							activity.versionInfo.fromJsonString((String) dat);
							activity.dataManager.saveConfig(activity.versionInfo);
						}
					}
					break;
			}
		}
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
				errMsg = errors[0].trim();
			}
			switch (requestCode) {
				case 13:
					if (dat != null && responseM.getErrorCode() == 0) {
						activity.refreshView();
					} else {
						if (TextUtils.isEmpty(errMsg)) {
							activity.showToast(responseM.getMsg());
						} else {
							activity.showToast(errMsg);
						}
					}
					activity.hideProgress();
					break;

			}
		} else {
			// A result that is not an ApiResponse is taken as the finished download for request
			// 14. The file is installed from savePath and fileName, and then both are cleared.
			switch (requestCode) {
				case 14:
					activity.progressBar.setVisibility(View.GONE);
					activity.downloading = false;
					activity.freshButton.setText("更新");
					activity.installApk(activity.savePath,activity.fileName);
					activity.savePath = null;
					activity.fileName = null;
					break;

			}
		}



	}

	@Override
	public void onFailure(Integer statusCode, String message,
						  int requestCode) {
		// Status -100 skips the network toast, but the cleanup below still runs.
		if (-100 != statusCode) {
			activity.showToastRes(R.string.net_msg_fail);
		}
		switch (requestCode) {
			case 13:
				activity.hideProgress();
				break;
			case 14:
				activity.progressBar.setVisibility(View.GONE);
				activity.downloading = false;
				activity.freshButton.setText("更新");
				break;
		}
	}

	@Override
	public void markPending(int requestCode) {
		// Request 14 starts with the bar visible at 0, so onProgress can fill it.
		switch (requestCode) {
			case 13:
				activity.showProgress();
				break;
			case 14:
				activity.progressBar.setVisibility(View.VISIBLE);
				activity.progressBar.setProgress(0);
				break;
		}
	}

}
