/*
 * Robolectric tests that drive the logged-out frame's Home, Projects and More tabs. Each test
 * opens screens through open, which records every controller so closeScreens can tear them down
 * afterwards. frame then waits until the Home list holds its first 12 projects and no request is
 * pending. pullHome triggers a refresh, runs the services it started, and returns the topic data
 * that the promotion tests use to build their expected URLs and images. Navigation is checked by
 * reading the application's queue of started activities through next and webPage. Each call
 * consumes one intent, so clicks and checks must stay paired in the same order.
 */
package com.rendavel.economic.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavel.economic.Accounts;
import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.data.bean.HomeBannerResult;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.database.entity.Banner;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.database.entity.Message2;
import com.rendavel.economic.database.entity.PicLink;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.services.AsyncService;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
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

/** The Home, Projects and More tabs, logged out, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsJobsTest {

	@Rule
	public final FreshApp fresh = new FreshApp();

	/**
	 * Controllers are inserted at index 0, so iterating this list visits the most recently opened
	 * screen first. Teardown therefore runs in the reverse of the opening order.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** Opens a screen; every screen a test opened is closed after it, as leaving the app would (receivers unregistered). */
	private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		// setup() carries the activity through create, start, resume and visible, so the returned
		// controller's activity is already on screen with its layout inflated.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(0, controller);
		return controller;
	}

	/**
	 * JUnit runs this after every test, including failing ones, so screens from a failed test do
	 * not leak receivers into the next test.
	 */
	@After
	public void closeScreens() {
		for (ActivityController<?> controller : opened) {
			// Each controller goes through pause, stop and destroy in that order, the same
			// sequence the framework uses when a resumed activity is removed.
			controller.pause().stop().destroy();
		}
	}

	/** The frame as the start opens it, once the Home tab has its first page (12 rows) and the banners. */
	private FrameActivity frame(Intent intent) {
		return frame(open(FrameActivity.class, intent));
	}

	private FrameActivity frame(ActivityController<FrameActivity> controller) {
		FrameActivity frame = controller.get();
		// The size check alone could pass while a later request, such as the banners', is still
		// running. requestCount must also be back to 0 before tests read views or adapters.
		Wait.until(() -> frame.projectActivity != null && frame.projectActivity.projects.size() == 12
				&& frame.projectActivity.requestCount == 0);
		return frame;
	}

	/**
	 * Builds a plain intent with no extras, so the frame starts without INTENT_PAGE and opens no
	 * extra page.
	 */
	private FrameActivity frame() {
		return frame(new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class));
	}

	/**
	 * Returns the controller without waiting. Tests that later drive lifecycle changes keep the
	 * controller and call frame(controller) themselves to wait for the first page.
	 */
	private ActivityController<FrameActivity> frameController() {
		return open(FrameActivity.class, new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class));
	}

	/** A pull-down on the Home tab after the first load: 11 + 0, and AsyncService key 4 fetches the topic (18). */
	private static HomeBannerResult pullHome(FrameActivity frame) throws Exception {
		ProjectActivity home = frame.projectActivity;
		// startRefresh only queues the work; the services it started do not run until
		// Wait.runStartedServices is called.
		home.slidTowLayout.startRefresh();
		Wait.runStartedServices();
		// All three conditions are required: the topic alone can arrive before the Home data or
		// while a list request is still counted.
		Wait.until(() -> frame.topicInfo != null && home.homeData != null && home.requestCount == 0);
		return frame.topicInfo;
	}

	/** The next activity the app started (from any screen). */
	private static Intent next() {
		// getNextStartedActivity removes the intent from the queue. An earlier start that no test
		// consumed would be returned here instead of the expected one.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		return intent;
	}

	private static Intent webPage(String url) {
		Intent intent = next();
		assertEquals(WebNormalActivity.class.getName(), intent.getComponent().getClassName());
		// The page URL travels in the INTENT_DATA extra. The intent is returned so a caller can
		// open the page itself.
		assertEquals(url, intent.getStringExtra("INTENT_DATA"));
		return intent;
	}

	/** The Home's message popup (other dialogs, such as the update offer on More, may show at the same time). */
	private static Dialog messagePopup() {
		Dialog popup = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The last shown dialog containing R.id.devOut wins. Dialogs without that view leave
			// popup unchanged, so an update offer shown alongside is skipped.
			popup = dialog.findViewById(R.id.devOut) != null ? dialog : popup;
		}
		assertNotNull("no message popup", popup);
		return popup;
	}

	private static String text(View row, int id) {
		// The id must name a TextView inside row; the text is converted to a String for equality
		// checks.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The Home slide shows the featured first project, the Projects slide the list; pull-down reloads; a tap opens the detail. */
	@Test
	public void projectsShowRefreshAndOpenTheirDetail() throws Exception {
		ActivityController<FrameActivity> controller = frameController();
		FrameActivity frame = frame(controller);
		ProjectActivity home = frame.projectActivity;
		// tabs holds the banner links, which are later cast to PicLink; the first load supplies
		// three of them.
		assertEquals(3, home.tabs.size());

		InvestProject first = (InvestProject) home.projects.get(0);
		assertEquals("投标中", first.getStatusDis());
		// A null convertView makes the adapter inflate a fresh row. Position 0 uses the large
		// featured layout, bigOut.
		View featured = home.projectAdapter.getView(0, null, home.projectListView);
		assertEquals(View.VISIBLE, featured.findViewById(R.id.bigOut).getVisibility());
		assertEquals(first.getName(), text(featured, R.id.fNameB));
		assertEquals(first.getRateDis(), text(featured, R.id.fAnnualInterestRateB));
		assertEquals(first.getMinInvest() + "元起购", text(featured, R.id.fMinInvest));
		assertEquals("已融资 " + first.getProgress() + "%", text(featured, R.id.fFinancingRateB));
		assertEquals("立即投资", text(featured, R.id.buyFirst));

		frame.findViewById(R.id.tab_id1).performClick();
		// Idling the main looper for one second lets the slide to the Projects page finish before
		// its position is read.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, home.slidTowLayout.getItemPosition());
		InvestProject third = (InvestProject) home.projects.get(3);
		View row = home.projectAdapter.getView(3, null, home.projectListView);
		// Rows after the first use the small layout, smallOut, rather than bigOut.
		assertEquals(View.VISIBLE, row.findViewById(R.id.smallOut).getVisibility());
		assertEquals(third.getName(), text(row, R.id.fName));
		assertEquals(third.getRateDis(), text(row, R.id.fAnnualInterestRate));
		assertEquals(third.getBorrowInterval() + "个月", text(row, R.id.fBorrowInterval));
		assertEquals("已融资 " + third.getProgress() + "%", text(row, R.id.fFinancingRate));
		InvestProject last = (InvestProject) home.projects.get(11);
		assertEquals("还款中", last.getStatusDis());
		// For a project whose status is the one shown on the last row, the progress field shows
		// the status text instead of the funded percentage.
		assertEquals("还款中", text(home.projectAdapter.getView(11, null, home.projectListView), R.id.fFinancingRate));

		home.slidTowLayout.startRefresh();
		Wait.until(() -> home.requestCount == 0);
		assertEquals(12, home.projects.size());
		// A pull-down reloads page 1, so both the size and the first project's id match the first
		// load.
		assertEquals(first.getProjectId12(), ((InvestProject) home.projects.get(0)).getProjectId12());
		// This drains the started-services queue until the topic fetch with async_key 4 is found.
		assertTrue(asyncServiceStarted(4));

		int header = home.projectListView.getHeaderViewsCount();
		// ListView positions count header views, so 3 + header addresses the fourth project; the
		// id argument is 3.
		home.projectListView.performItemClick(row, 3 + header, 3);
		Intent detail = next();
		assertEquals(WebProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail URL is the detail page base with the project's getProjectId12 appended as the
		// id parameter.
		assertEquals("http://www.invest-platform.example/APP/Detail/index?id=" + third.getProjectId12(),
				detail.getStringExtra("INTENT_DATA"));
		// A full stop and restart must not clear or duplicate the list; the adapter still holds
		// the 12 rows.
		controller.pause().stop().restart().start().resume();
		assertEquals(12, home.projectAdapter.getCount());
	}

	private static boolean asyncServiceStarted(int key) {
		Intent intent;
		// Each loop pass consumes one started service. Services skipped before the match, and
		// everything when there is no match, are gone for later checks.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// A service intent without async_key reads as 0, so it can only match when key is 0.
			if (intent.getComponent().getClassName().equals(AsyncService.class.getName()) && intent.getIntExtra("async_key", 0) == key) {
				return true;
			}
		}
		return false;
	}

	/** Scrolling to the foot loads the next page until the server has no more; a refresh starts again at page 1. */
	@Test
	public void pagingStopsAtTheEndAndRefreshRestartsTheList() {
		FrameActivity frame = frame();
		ProjectActivity home = frame.projectActivity;
		ArrayList<Integer> firstPage = ids(home.projects);

		home.projectListView.startFootLoading();
		Wait.until(() -> !home.projectListView.isFootLoading());
		// The second page adds 3 rows for 15 in all, and the server has no further pages after
		// that.
		assertEquals(15, home.projects.size());
		ArrayList<Integer> all = ids(home.projects);
		assertEquals(firstPage, all.subList(0, 12));
		// A set of the 15 ids still has 15 entries, so no project was appended twice.
		assertEquals(15, new java.util.HashSet<Integer>(all).size());

		home.projectListView.startFootLoading();
		Wait.until(() -> !home.projectListView.isFootLoading());
		// A foot load past the last page leaves the list exactly as it was.
		assertEquals(all, ids(home.projects));

		home.slidTowLayout.startRefresh();
		Wait.until(() -> home.requestCount == 0);
		// A refresh replaces the list with page 1, so the extra 3 rows from paging are gone.
		assertEquals(firstPage, ids(home.projects));
		// the list shows the first page again (the banners' answer may reload the same rows as new objects)
		ArrayList<Object> shown = new ArrayList<Object>();
		// Reading through the adapter checks what the ListView actually renders, not just
		// home.projects.
		for (int i = 0; i < home.projectAdapter.getCount(); i++) {
			shown.add(home.projectAdapter.getItem(i));
		}
		assertEquals(firstPage, ids(shown));
	}

	/**
	 * The list is raw, so every element must be an InvestProject or the cast fails.
	 */
	private static ArrayList<Integer> ids(ArrayList projects) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (Object p : projects) {
			ids.add(((InvestProject) p).getProjectId12());
		}
		return ids;
	}

	/** Without a topic the middle button is hidden; with one it shows and opens SingleWebActivity on the topic page. */
	@Test
	public void topicButtonOpensTheTopicPage() throws Exception {
		FrameActivity frame = frame();
		View button = frame.findViewById(R.id.tabAddOut);
		// Only the first load has run here, and it does not fetch the topic.
		assertEquals(View.GONE, button.getVisibility());

		HomeBannerResult topic = pullHome(frame);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(topic.getZhuantiName(), ((TextView) frame.findViewById(R.id.tab_id_add_text)).getText().toString());
		button.performClick();
		Intent intent = next();
		assertEquals(SingleWebActivity.class.getName(), intent.getComponent().getClassName());
		SingleWebActivity page = open(SingleWebActivity.class, intent).get();
		// The topic page loads with "/str/" appended to zhuantiUrl; for example, "X" loads as
		// "X/str/".
		assertEquals(topic.getZhuantiUrl() + "/str/", shadowOf(page.webView).getLastLoadedUrl());
	}

	/** A page named by INTENT_PAGE (a pushed message) opens from the splash through the frame, with its data. */
	@Test
	public void pageNamedByThePushOpensWithItsData() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// The current versionName is stored before the splash is built, so the value is already
		// present when MainActivity runs its setup.
		SharedPrefsUtil.savePreference(app, "KEY_ISFIRST_STR",
				app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
		Message2 message = new Message2();
		message.setContent("您的投资已到账");
		message.setCreateTime("2024-01-02 10:00:00");
		// The Message2 travels as an intent extra and is read back by MoreMessageDetailActivity on
		// the detail screen.
		Intent start = new Intent(app, MainActivity.class).putExtra("INTENT_PAGE", MoreMessageDetailActivity.class.getName())
				.putExtra("INTENT_PAGE_DATA", message);
		MainActivity splash = open(MainActivity.class, start).get();
		splash.findViewById(R.id.skip_ll).performClick();
		// The skip click posts work to the main looper; idling it lets the frame start before
		// next() reads the queue.
		ShadowLooper.idleMainLooper();
		Intent toFrame = next();
		assertEquals(FrameActivity.class.getName(), toFrame.getComponent().getClassName());

		FrameActivity frame = open(FrameActivity.class, toFrame).get();
		// The frame starts the page named by INTENT_PAGE during its own setup, so the detail
		// intent is the next one queued.
		Intent page = next();
		assertEquals(MoreMessageDetailActivity.class.getName(), page.getComponent().getClassName());
		MoreMessageDetailActivity detail = open(MoreMessageDetailActivity.class, page).get();
		assertEquals("您的投资已到账", ((TextView) detail.findViewById(R.id.messageContent)).getText().toString());

		// a page the app doesn't have: the message detail instead
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		FrameActivity other = open(FrameActivity.class, new Intent(toFrame)
				.putExtra("INTENT_PAGE", "com.rendavel.economic.ui.activitys.NoSuchActivity")).get();
		// After that failure, the frame starts the message detail instead.
		assertEquals(MoreMessageDetailActivity.class.getName(), next().getComponent().getClassName());
	}

	/** Banners turn and open their link, the action strip and corners come from the topic, the daily popup opens its project. */
	@Test
	public void homePromotionsComeFromTheTopic() throws Exception {
		FrameActivity frame = frame();
		ProjectActivity home = frame.projectActivity;
		HomeBannerResult topic = pullHome(frame);

		ViewPager banners = (ViewPager) home.findViewById(R.id.top_viewpager);
		int page = banners.getCurrentItem();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// Idling 3000 ms advances the auto-turn timer, and the pager moves forward by at least one
		// page.
		assertTrue(banners.getCurrentItem() > page);
		// a touch that ends in a cancel (the list took the gesture over) lets them turn again
		banners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		banners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		page = banners.getCurrentItem();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(banners.getCurrentItem() > page);
		// The pager's position is reduced modulo the banner count to find the banner it shows; for
		// example, item 7 with 3 banners is banner 1.
		int shown = banners.getCurrentItem() % home.tabs.size();
		((View) home.bannerAdapter.instantiateItem(banners, banners.getCurrentItem())).performClick();
		webPage(((PicLink) home.tabs.get(shown)).getUrl());

		// bannerIndex selects which entry of the topic's actList the action image currently shows.
		Banner action = (Banner) topic.getRecommendation().getActList().get(home.bannerIndex);
		home.actionImage.performClick();
		webPage(action.getPageUrl());
		// the topic's corner picture replaces the layout's own
		Wait.until(() -> shadowOf(((ImageView) home.findViewById(R.id.goToMyWelfareImg)).getDrawable()).getCreatedFromResId() != R.drawable.tab0_press);

		Dialog popup = messagePopup();
		assertTrue(popup.isShowing());
		popup.findViewById(R.id.dialogEnsure).performClick();
		Intent detail = next();
		assertEquals(WebProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The popup's confirm button opens the project detail screen on the topic's messageUrl.
		assertEquals(topic.getMessageUrl(), detail.getStringExtra("INTENT_DATA"));
	}

	/** The popup shows once a day; a new day, or a new message (here a web page), shows it again. */
	@Test
	public void dailyPopupShowsOncePerDay() throws Exception {
		ActivityController<FrameActivity> controller = frameController();
		FrameActivity frame = frame(controller);
		ProjectActivity home = frame.projectActivity;
		HomeBannerResult topic = pullHome(frame);
		Dialog popup = messagePopup();
		assertTrue(popup.isShowing());
		popup.dismiss();
		// Dismissing the popup stores its image, then its URL, then the day as yyyyMMdd, all under
		// KEY_MVP_MESSAGE. Any change to one of the three parts shows the popup again.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals(topic.getMessageImage() + topic.getMessageUrl() + today,
				SharedPrefsUtil.loadPreference(home, "KEY_MVP_MESSAGE", ""));

		controller.pause().stop().restart().start().resume();
		// On the same day the stored key matches, so a restart does not show the popup.
		assertFalse(popup.isShowing());

		// Subtracting 24 hours gives the previous day's yyyyMMdd, making the stored key stale.
		String yesterday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
		SharedPrefsUtil.savePreference(home, "KEY_MVP_MESSAGE", topic.getMessageImage() + topic.getMessageUrl() + yesterday);
		controller.pause().stop().restart().start().resume();
		assertTrue(popup.isShowing());
		popup.dismiss();

		String page = "http://www.lender.example:8080/lender/page/notice";
		DataManager store = DataManager.getInstance(home);
		// Rewriting messageUrl in the stored key_zhuanti setting and broadcasting the topic action
		// makes the Home tab re-read the topic without a network call.
		store.saveSetting("key_zhuanti", new JSONObject(store.getSetting("key_zhuanti")).put("messageUrl", page).toString());
		home.sendBroadcast(new Intent("com.rendavel.economic.ACTION_ASYNC_KEY_ZHUANTI"));
		ShadowLooper.idleMainLooper();
		assertTrue(popup.isShowing());
		popup.findViewById(R.id.dialogEnsure).performClick();
		// With a plain page URL, the popup's confirm button opens WebNormalActivity, not the
		// project detail screen.
		webPage(page);
	}

	/** Each More entry and the Home "activities" entry opens WebNormalActivity on its page; tel:, mailto: and the two outside links leave the app. */
	@Test
	public void infoPagesOpenInTheWebPageAndOutsideLinksLeave() {
		FrameActivity frame = frame();
		ProjectActivity home = frame.projectActivity;
		home.findViewById(R.id.goToActionlist).performClick();
		webPage("http://www.finance-app.example/APP/Activity/actc");

		frame.findViewById(R.id.tab_id3).performClick();
		// Clicking tab_id3 loads the More tab, which the frame's activityManager registers under
		// the key "2".
		MoreActivity more = (MoreActivity) frame.activityManager.getActivity("2");
		int[] entries = { R.id.more_actions, R.id.more_aboutus, R.id.more_helps, R.id.more_company, R.id.moreData, R.id.more_contactus };
		String[] urls = { "http://www.finance.example/APP/Activity/actc", "http://www.finance.example/M/static/about/from_ios/1",
				"http://www.finance.example/APP/Hc/index", "http://www.finance.example/APP/Activity/actc_dongtai",
				"http://www.finance.example/APP/Activity/actc_pingtaishuju", "http://www.finance.example/M/static/contac/from_ios/1" };
		Intent intent = null;
		for (int i = 0; i < entries.length; i++) {
			more.findViewById(entries[i]).performClick();
			// Each click queues one start; the last intent, for the contact page, is kept so it
			// can be opened below.
			intent = webPage(urls[i]);
		}
		WebNormalActivity page = open(WebNormalActivity.class, intent).get();
		assertEquals(urls[5], shadowOf(page.webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		String[] outside = { "tel:4000000000", "mailto:service@finance.example", "http://jq.qq.com/?k=1", "http://weibo.com/finance" };
		for (String url : outside) {
			// Returning true means the web view does not load the URL. Instead an implicit intent
			// with no component is started, so the system chooses the app.
			assertTrue(client.shouldOverrideUrlLoading(page.webView, url));
			Intent out = next();
			// mailto: links use ACTION_SENDTO and the other links use ACTION_VIEW; in each case
			// the parsed URL is the intent data.
			assertEquals(url.startsWith("mailto:") ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, out.getAction());
			assertEquals(Uri.parse(url), out.getData());
			assertNull(out.getComponent());
		}
		// A page on the app's own site returns false, so the web view loads it itself.
		assertFalse(client.shouldOverrideUrlLoading(page.webView, "http://www.finance.example/APP/Hc/detail"));
	}

	/** The More banner shows the topic's More image and opens its link; without an image, the default background and no click. */
	@Test
	public void morePromoBannerFollowsTheTopic() throws Exception {
		FrameActivity frame = frame();
		frame.findViewById(R.id.tab_id3).performClick();
		MoreActivity more = (MoreActivity) frame.activityManager.getActivity("2");
		// The banner view is looked up before pullHome, so the same view is watched while the
		// topic arrives.
		View banner = more.findViewById(R.id.zhuanLanOut);
		HomeBannerResult topic = pullHome(frame);
		Wait.until(() -> shadowOf(banner.getBackground()).getCreatedFromResId() != R.drawable.banner_bg); // the topic's picture
		banner.performClick();
		webPage(topic.getMoreActionUrl());

		DataManager store = DataManager.getInstance(more);
		// Blanking moreActionImage and re-broadcasting the topic removes the click listener and
		// restores the default background.
		store.saveSetting("key_zhuanti", new JSONObject(store.getSetting("key_zhuanti")).put("moreActionImage", "").toString());
		more.sendBroadcast(new Intent("com.rendavel.economic.ACTION_ASYNC_KEY_ZHUANTI"));
		ShadowLooper.idleMainLooper();
		assertFalse(banner.hasOnClickListeners());
		assertEquals(R.drawable.banner_bg, shadowOf(banner.getBackground()).getCreatedFromResId());
	}

	/** A URL ending in /{sign} gets the user's Base64 payload (and the sign header) when logged in, nothing when logged out. */
	@Test
	public void signPlaceholderCarriesTheUserPayload() throws Exception {
		String url = "http://www.finance-app.example/APP/Shop/index/str/{sign}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebNormalActivity.class).putExtra("INTENT_DATA", url);
		WebNormalActivity out = open(WebNormalActivity.class, intent).get();
		// Logged out, the {sign} placeholder is dropped and the trailing slash is kept.
		assertEquals("http://www.finance-app.example/APP/Shop/index/str/", shadowOf(out.webView).getLastLoadedUrl());
		assertFalse(shadowOf(out.webView).getLastAdditionalHttpHeaders().containsKey("sign"));

		UserInfo user = Accounts.registerAndLogin(Accounts.newPhone());
		// The same intent is opened again after login, so only the account state differs from the
		// first load.
		WebNormalActivity in = open(WebNormalActivity.class, intent).get();
		String loaded = shadowOf(in.webView).getLastLoadedUrl();
		assertTrue(loaded.startsWith("http://www.finance-app.example/APP/Shop/index/str/"));
		String payload = loaded.substring(loaded.lastIndexOf('/') + 1);
		// The path segment after the last '/' is Base64 JSON whose fId field is the user's uid, as
		// a string.
		assertEquals(user.getUid() + "", new JSONObject(new String(java.util.Base64.getDecoder().decode(payload), "UTF-8")).getString("fId"));
		// The sign header is computed from the payload and the user's token using
		// BaseHttpRequest.buildSignedUrl.
		assertEquals(BaseHttpRequest.buildSignedUrl(payload, user.getToken()),
				shadowOf(in.webView).getLastAdditionalHttpHeaders().get("sign"));
	}
}
