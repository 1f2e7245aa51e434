package com.rendavel.economic.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.services.AsyncService;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push receiver and the WeChat registration, reached by the system's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();

	final Application app = RuntimeEnvironment.getApplication();

	/** The services the app started since the last call. */
	List<Intent> started() {
		List<Intent> list = new ArrayList<Intent>();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			list.add(intent);
		}
		return list;
	}

	/** The push service delivers a message through the Getui stand-in. */
	void push(String payload) {
		PushManager.getInstance().receiveMessage(payload.getBytes());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushCommandsRefreshHomeAndMoreAndMessagesBecomeANotificationOpeningTheDetail() {
		// the splash screen initialises the push SDK; the frame's Home and More tabs listen for commands
		Robolectric.buildActivity(MainActivity.class).setup();
		ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
		Robolectric.buildActivity(MoreActivity.class).setup();
		Wait.until(() -> !home.projectListView.isLoading());
		started();

		push("command:tab2");
		List<Intent> services = started();
		// Home reloads its list (and the topic, AsyncService key 4)
		assertEquals(1, services.size());
		assertEquals(AsyncService.class.getName(), services.get(0).getComponent().getClassName());
		assertEquals(4, services.get(0).getIntExtra("async_key", 0));

		push("command:tab4");
		// More re-syncs: version (key 2) and topic (key 4)
		assertEquals(2, started().size());

		// a message: the app is on top (the system's running task), so the notification opens the detail
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, FrameActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		push("您投资的项目已开始还款");
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("示例金服消息", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(MoreMessageDetailActivity.class.getName(), open.getComponent().getClassName());
		MoreMessageDetailActivity detail = Robolectric.buildActivity(MoreMessageDetailActivity.class, open).setup().get();
		assertEquals("您投资的项目已开始还款", ((TextView) detail.findViewById(R.id.messageContent)).getText().toString());
	}

	/** With no task of the app running a message opens the splash; each notification keeps its own message. */
	@Test
	public void messagesWithoutARunningAppOpenTheSplashEachWithItsOwnText() {
		Robolectric.buildActivity(MainActivity.class).setup();
		push("第一条消息");
		push("第二条消息");
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(2, shown.size());
		for (Notification notification : shown) {
			Intent open = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
					((com.rendavel.economic.database.entity.Message2) open.getSerializableExtra("INTENT_PAGE_DATA")).getContent());
		}
	}

	@Test
	public void weChatsRefreshBroadcastRegistersTheApp() {
		IWXAPI.lastRegisteredAppId = null;
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("WX_APP_ID_PLACEHOLDER", IWXAPI.lastRegisteredAppId);
	}
}
