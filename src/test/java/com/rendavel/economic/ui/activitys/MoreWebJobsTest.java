package com.rendavel.economic.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rendavel.economic.Accounts;
import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.services.AsyncService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** More's clear data and pull re-sync, and the generic web page, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MoreWebJobsTest {
	final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Rule
	public final FreshApp fresh = new FreshApp();

	@After
	public void closeScreens() {
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
	}

	private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(0, controller);
		return controller;
	}

	/** The frame with the Home list loaded, switched to the More tab. */
	private MoreActivity moreTab(FrameActivity frame) {
		Wait.until(() -> frame.projectActivity != null && frame.projectActivity.projects.size() == 12
				&& frame.projectActivity.requestCount == 0);
		frame.findViewById(R.id.tab_id3).performClick();
		return (MoreActivity) frame.activityManager.getActivity("2");
	}

	/** The keys of the AsyncService starts since the last call. */
	private List<Integer> asyncKeys() {
		List<Integer> keys = new ArrayList<Integer>();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(AsyncService.class.getName())) {
				keys.add(intent.getIntExtra("async_key", 0));
			}
		}
		return keys;
	}

	/** data1.db, where the project store keeps its data. */
	private File data1() {
		return app.getDatabasePath("data1.db");
	}

	private static boolean dialogShows(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView content = dialog.findViewById(R.id.dialogContent);
			if (dialog.isShowing() && content != null && text.equals(content.getText().toString())) {
				return true;
			}
		}
		return false;
	}

	/** Clear data logs out, deletes data1.db, shows "清除完成"; the Home tab reloads from the server on its next resume. */
	@Test
	public void clearDataLogsOutDeletesTheStoreAndHomeReloads() {
		Accounts.registerAndLogin(Accounts.newPhone());
		ActivityController<FrameActivity> controller = open(FrameActivity.class, new Intent(app, FrameActivity.class));
		FrameActivity frame = controller.get();
		MoreActivity more = moreTab(frame);
		assertTrue(data1().exists());

		more.findViewById(R.id.more_cleardata).performClick();
		assertNull(UserDataManager.getInstance(app).getAccount());
		assertFalse(data1().exists());
		assertTrue(dialogShows("清除完成"));

		frame.findViewById(R.id.tab_id0).performClick();
		ProjectActivity home = frame.projectActivity;
		asyncKeys();
		controller.pause().stop().restart().start().resume();
		// the pull-down of Home: banners (11), page 1 (0) and the topic (AsyncService key 4)
		assertEquals(List.of(4), asyncKeys());
		Wait.until(() -> home.requestCount == 0);
		assertEquals(12, home.projectAdapter.getCount());
		assertEquals(12, DataManager.getInstance(app).queryItems(0, 12).size());
	}

	/** Pulling the More tab runs AsyncService keys 2 (version, 13) and 4 (topic, 18); the tab shows both. */
	@Test
	public void morePullResyncsVersionAndTopic() throws Exception {
		FrameActivity frame = open(FrameActivity.class, new Intent(app, FrameActivity.class)).get();
		MoreActivity more = moreTab(frame);
		DataManager store = DataManager.getInstance(app);
		store.flushCache();
		asyncKeys();

		more.slidLayout.startRefresh();
		assertFalse(more.slidLayout.isLoading());
		List<Integer> keys = asyncKeys();
		assertEquals(List.of(2, 4), keys);
		for (int key : keys) {
			Robolectric.buildService(AsyncService.class, new Intent(app, AsyncService.class).putExtra("async_key", key))
					.create().startCommand(0, 1);
		}
		Wait.until(() -> store.getConfig() != null && store.getTopic() != null);
		// the server's version (2) is newer than the app's: the dot shows; the topic's More banner opens its link
		assertEquals(View.VISIBLE, more.findViewById(R.id.pointVersion).getVisibility());
		assertTrue(more.findViewById(R.id.zhuanLanOut).hasOnClickListeners());
	}

	/**
	 * The page loads its URL, serves the jshandler bridge (the share data it reads after each load, show, isTop,
	 * toSign), shows the failure view when the page fails, and goes back through its history before it closes.
	 */
	@Test
	public void webPageServesItsBridgeShowsFailuresAndGoesBackThroughItsHistory() {
		String url = "http://www.finance.example/APP/Hc/index";
		WebNormalActivity page = open(WebNormalActivity.class, new Intent(app, WebNormalActivity.class).putExtra("INTENT_DATA", url)).get();
		WebView view = page.webView;
		ShadowWebView web = shadowOf(view);
		assertEquals(url, web.getLastLoadedUrl());
		JsBridge bridge = (JsBridge) web.getJavascriptInterface("jshandler");
		assertNotNull(bridge);
		// the page reaches no local files
		assertFalse(view.getSettings().getAllowFileAccess());

		// the page loads: the view shows and the page is asked for its share data (#toShareId) through the bridge
		web.getWebViewClient().onLoadResource(view, url);
		web.getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(web.getLastLoadedUrl().startsWith("javascript:window.jshandler.showData("));
		bridge.showData("帮助中心", "常见问题", "http://www.finance.example/logo.png", url);
		ShadowLooper.idleMainLooper();
		TextView share = page.findViewById(R.id.title_right);
		assertEquals(View.VISIBLE, share.getVisibility());
		assertEquals("分享", share.getText().toString());
		assertEquals("常见问题", page.shareInfo.content);
		share.performClick();
		assertEquals("分享", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText().toString());

		bridge.show("活动已结束");
		assertTrue(dialogShows("活动已结束"));
		bridge.isTop(true);
		assertFalse(WebPageActivity.isFirstLoad);
		bridge.toSign();
		Accounts.assertOpens(InputPhoneActivity.class, shadowOf(page).getNextStartedActivity());

		// a failed load: the failure view in place of the page
		WebViewClient client = web.getWebViewClient();
		client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
		assertEquals(View.GONE, view.getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.loadFailure).getVisibility());
		assertEquals(page.getString(R.string.net_webview_fail), ((TextView) page.findViewById(R.id.loadText)).getText().toString());

		// the user followed a link in the page: back returns to the first page, then closes
		web.pushEntryToHistory(url);
		web.pushEntryToHistory("http://www.finance.example/APP/Hc/detail");
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web.getGoBackInvocations());
		assertEquals(url, view.getUrl());
		assertFalse(page.isFinishing());
		page.findViewById(R.id.title_back).performClick();
		assertTrue(page.isFinishing());
		assertEquals("about:blank", web.getLastLoadedUrl());
	}
}
