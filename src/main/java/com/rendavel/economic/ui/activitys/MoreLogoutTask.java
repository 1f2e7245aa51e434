/*
 * Runs logout as a DataProvider task. markPending shows progress, onNormalTask logs out and
 * returns an empty string, and on completion request 108 reloads the user before progress is
 * hidden.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.core.Logger;
import com.rendavel.economic.data.task.base.DataProvider;

class MoreLogoutTask extends DataProvider {
	final MoreActivity activity;

	MoreLogoutTask(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object onNormalTask(int requestCode) {
		Logger.logError("callBackLogout onNormalTask-->");
		activity.userManager.logout();
		return "";
	}

	@Override
	public void onProgress(long total, long current, int requestCode) {
	}

	@Override
	public void onSuccessWithMessage(Integer statusCode, Object result, int requestCode,
				   String errorMessage) {
		Logger.logError("callBackLogout onUpdateUI-->");

		switch (requestCode) {
		case 108:
			activity.loadUser();
			break;
		}
		// Progress is hidden for every request code, not only 108.
		activity.hideProgress();

	}

	@Override
	public void markPending(int requestCode) {
		activity.showProgress();
		Logger.logError("callBackLogout onStart-->");
	}
}
