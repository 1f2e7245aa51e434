package com.rendavel.economic;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

/**
 * Each test as a freshly started app: the tests of a run share one JVM and class loader, so the app's
 * process-wide fields (the stores' singletons, which keep the first test's context and databases, the lock
 * flag, the screens' statics) and the stand-ins' answers go back to what a new process has; each test's own
 * Robolectric application then opens new empty databases, logged out. The server is started (once a JVM).
 */
public class FreshApp extends ExternalResource {
	private static final Object[][] STATICS = {
			{ "data.facade.UserDataManager", "instance", null }, { "data.facade.DataManager", "instance", null },
			{ "model.AccountDatabase", "instance", null }, { "model.ProjectDatabase", "instance", null },
			{ "data.task.image.ImageLoader", "instance", null }, { "data.crypto.Md5Digest", "instance", null },
			{ "core.AppLockGuard", "locked", false }, { "core.AppLockGuard", "navigating", false },
			{ "core.DialogManager", "dialogWidth", 0 }, { "receivers.PushReceiver", "notificationId", 0 },
			{ "ui.BaseActivity", "balanceChanged", false }, { "ui.BaseActivity", "pendingProject", null },
			{ "ui.BaseActivity", "currentTab", 0 }, { "ui.BaseActivity", "isLoading", false },
			{ "ui.BaseActivity", "accountChanged", false }, { "ui.BaseActivity", "umengEnabled", true },
			{ "ui.activitys.WebPageActivity", "isFirstLoad", true },
			{ "ui.activitys.LoginGestureEnsureActivity", "resetFlag", false },
			{ "ui.activitys.LoginGestureProtectActivity", "resetFlag", false },
			{ "ui.activitys.ProjectInvestActivity", "investState", -1 },
			{ "ui.activitys.MoreMessagesActivity", "messagesChanged", false },
			{ "ui.views.calendar.CalendarView", "selectedIndex", -1 } };

	@Override
	protected void before() throws Throwable {
		for (Object[] field : STATICS) {
			ReflectionHelpers.setStaticField(Class.forName("com.rendavel.economic." + field[0]), (String) field[1], field[2]);
		}
		com.yintong.a.a.b.setAnswer(null);
		com.payeco.android.plugin.PayecoPluginLoadingActivity.setAnswerPaid(false);
		com.tencent.mm.sdk.openapi.IWXAPI.lastRegisteredAppId = null;
		StubServer.start();
	}

	/**
	 * The test's app ends with it, as its process would: its own threads (the countdowns) stop, and its requests
	 * are answered within the test; both would otherwise post to the next test's main looper.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void after() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith("com.rendavel.economic.")) {
				thread.stop();
			}
		}
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 10000;
		while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(20000000);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
