/*
 * Turns push broadcasts into app actions. onReceive reads the int "action" extra, and for a 10001
 * payload either re-broadcasts text starting with "command:" under ACTION_PUSH_COMMAND or shows it
 * through showNotification. Tapping the notification opens MoreMessageDetailActivity when an
 * activity from the app's activitys package is on top of the running task, and MainActivity
 * otherwise, with the message and the target page name as extras. The static notificationId is
 * shared by all instances and grows by one per notification.
 */
package com.rendavel.economic.receivers;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.Message2;
import com.rendavel.economic.ui.activitys.MainActivity;
import com.rendavel.economic.ui.activitys.MoreMessageDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PushReceiver extends BroadcastReceiver {
	/**
	 * Serves as both the notification id and the PendingIntent request code, so each notification
	 * keeps its own entry and extras instead of replacing the previous one under
	 * FLAG_UPDATE_CURRENT.
	 */
	public static int notificationId = 0;

	private String activityPackage = "com.rendavel.economic.ui.activitys";

	/**
	 * 通知提示
	 */
	private void showNotification(final Context context, String acName, final String content) {
		// When acName is empty, the target is MoreMessageDetailActivity; for package
		// com.rendavel.economic this gives
		// com.rendavel.economic.ui.activitys.MoreMessageDetailActivity. onReceive always passes
		// null.
		final String act;
		if (TextUtils.isEmpty(acName)) {
			act = context.getPackageName() + ".ui.activitys." + MoreMessageDetailActivity.class.getSimpleName();
		} else {
			acName = acName.trim();
			act = context.getPackageName() + ".ui.activitys." + acName;
		}

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "示例金服来消息了";
		notification.when = date.getTime();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;

		Intent intent = new Intent();

		Message2 msg = new Message2();
		msg.setCreateTime(sdf.format(date));
		msg.setContent(content);
		intent.putExtra("INTENT_PAGE_DATA", msg);
		intent.putExtra("INTENT_PAGE", act);
		intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> runningTasks = am.getRunningTasks(1);

		// Only the topmost task is queried, and an empty task list or missing class name falls to
		// the MainActivity branch.
		RunningTaskInfo runningTaskInfo = runningTasks.isEmpty() ? null : runningTasks.get(0);
		String className = runningTaskInfo == null ? null : runningTaskInfo.topActivity.getClassName();
		if (!TextUtils.isEmpty(className) && className.startsWith(activityPackage)) {
			intent.setClass(context, MoreMessageDetailActivity.class);
		} else {
			intent.setClass(context, MainActivity.class);
		}

		PendingIntent pintent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pintent;
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, "示例金服消息");
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, content);

		final NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(notificationId, notification);
		notificationId++;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				String data = new String(payload);
				if (TextUtils.isEmpty(data)) {
					return;
				}

				// "command:" payloads are never shown to the user; the full string, prefix
				// included, goes out in INTENT_DATA1.
				if (data.startsWith("command:")) {
					Intent newIntent = new Intent();
					newIntent.setAction("com.rendavel.economic.ACTION_PUSH_COMMAND");
					newIntent.putExtra("INTENT_DATA1", data);
					context.sendBroadcast(newIntent);
				} else {
					showNotification(context, null, data);
				}
			}
			break;
		case 10002:
			// 获取ClientID
			bundle.getString("clientid");
			break;
		default:
			break;
		}
	}
}
