/*
 * Drives the update-download notification for CheckVersionService and reacts only to request type
 * 14. onStart builds the notification and its RemoteViews on the service and onProgress updates
 * them. onFinish or onError cancels the notification, clears the service's download path and stops
 * the service, and onFinish first starts the install. onStart must run before onProgress, because
 * onProgress uses the notification objects it sets.
 */
package com.rendavel.economic.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.rendavel.economic.R;
import com.rendavel.economic.data.task.base.RequestCallback;

class CheckVersionProgressListener implements RequestCallback {
	final CheckVersionService service;
	private int notificationId = 1001;
	private int lastPercent = 0;

	CheckVersionProgressListener(CheckVersionService service) {
		this.service = service;
	}

	@Override
	public void onProgress(long total, long progress, int requestType) {
		// Expects total above zero; for example, progress 300 of total 2000 gives 15 percent.
		int percent = (int) (progress * 100L / total);
		// Redraws only after at least 5 more percentage points since the last redraw, which limits
		// notification updates.
		if ((percent - lastPercent) >= 5) {
			service.remoteViews.setTextViewText(R.id.tvProcess, "已下载" + percent + "%");
			service.remoteViews.setProgressBar(R.id.pbDownload, 100, percent, false);
			service.notification.contentView = service.remoteViews;
			service.notificationManager.notify(notificationId, service.notification);
			lastPercent = percent;
		}
	}

	@Override
	public void onSuccess(Integer code, Object obj, int requestType) {
	}

	@Override
	public void onStart(int requestType) {
		switch (requestType) {
		case 14:
			lastPercent = 0;
			service.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
			service.notification = new Notification();

			service.notification.icon = android.R.drawable.stat_sys_download;
			service.notification.tickerText = service.getString(R.string.app_name) + "更新";
			service.notification.when = System.currentTimeMillis();
			service.notification.defaults = Notification.DEFAULT_LIGHTS;
			// FLAG_NO_CLEAR keeps the notification from being dismissed while the download runs.
			service.notification.flags |= Notification.FLAG_NO_CLEAR;
			service.remoteViews = new RemoteViews(service.getPackageName(), R.layout.pub_update);
			service.notification.contentView = service.remoteViews;
			service.notificationManager.notify(notificationId, service.notification);

			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish(Integer code, Object obj, int requestType, String msg) {
		switch (requestType) {
		case 14:
			service.notificationManager.cancel(notificationId);
			service.installApk(service.downloadDir, service.fileName);
			// Clearing the path lets a later start intent begin a new download, since the
			// service's onStart returns while downloadDir is set.
			service.downloadDir = null;
			service.fileName = null;
			service.stopSelf();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Integer code, String msg, int requestType) {
		switch (requestType) {
		case 14:
			service.notificationManager.cancel(notificationId);
			service.downloadDir = null;
			service.fileName = null;
			service.stopSelf();
			break;
		default:
			break;
		}
	}
}
