/*
 * Covers the app's start under Robolectric. clock advances the main looper's time, so the splash
 * countdown and delayed launches run only when a test calls it. The splash starts services that
 * fetch the topic; awaitTopic runs them and waits for the topic broadcast, which the splash image
 * link depends on. The splash goes to the guide or to the frame depending on the first-run
 * preference that the guide writes. The frame test starts the sync service itself to make the
 * version dot appear.
 */
package com.rendavel.economic.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.services.AsyncService;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The splash, the first-run guide, the tabbed frame and the background sync. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();

	private final Application app = RuntimeEnvironment.getApplication();

	private static void clock(int seconds) {
		// Runs every main-looper task that falls due within the given seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Runs the services the splash started and waits until the topic they fetch has been broadcast. */
	private void awaitTopic() throws Exception {
		// Started services run only when Wait runs them, so the fetch begins here.
		Wait.runStartedServices();
		// Searches every broadcast sent so far, so one sent before the wait began still counts.
		Wait.until(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.rendavel.economic.ACTION_ASYNC_KEY_ZHUANTI".equals(i.getAction())));
	}

	private Intent next(Activity activity) {
		// Takes the next started intent; each call uses one up, so a later call sees the following
		// start, or null if there is none.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void splashFetchesTopicCountsDownAndOpensGuideOnFirstRun() throws Exception {
		// Clears any stored topic so the assertion below shows that this run's fetch stored it.
		DataManager.getInstance(app).removeSetting("key_zhuanti");
		MainActivity splash = Robolectric.setupActivity(MainActivity.class);
		awaitTopic();
		assertNotNull(DataManager.getInstance(app).getTopic());
		// One second in, the timer reads 3 and nothing has started; three more seconds finish the
		// countdown and open the guide on a first run.
		clock(1);
		assertEquals("3", ((android.widget.TextView) splash.findViewById(R.id.timer_tv)).getText().toString());
		assertNull(next(splash));
		clock(3);
		assertEquals(MainNavigateActivity.class.getName(), next(splash).getComponent().getClassName());
	}

	@Test
	public void skipMovesOnAtOnceAndTheImageOpensItsLink() throws Exception {
		MainActivity splash = Robolectric.setupActivity(MainActivity.class);
		awaitTopic();
		// Tapping the image opens the topic's start link in a web page.
		splash.findViewById(R.id.mainBg).performClick();
		Intent link = next(splash);
		assertEquals(WebNormalActivity.class.getName(), link.getComponent().getClassName());
		assertEquals(DataManager.getInstance(app).getTopic().getStartUrl(), link.getStringExtra("INTENT_DATA"));

		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		again.findViewById(R.id.skip_ll).performClick();
		// The skip's move is only seen after pending main-looper tasks run, so the looper is idled
		// before reading the next start.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainNavigateActivity.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void guideEntersTheFrameAndALaterStartSkipsIt() {
		MainNavigateActivity guide = Robolectric.setupActivity(MainNavigateActivity.class);
		ViewPager pages = guide.findViewById(R.id.mainViewpager);
		assertEquals(4, pages.getAdapter().getCount());
		// The enter button is used on the last of the four pages.
		pages.setCurrentItem(3);
		guide.findViewById(R.id.main_inter).performClick();
		assertEquals(FrameActivity.class.getName(), next(guide).getComponent().getClassName());
		// Entering the frame stores the first-run key, which the next splash reads.
		assertNotNull(SharedPrefsUtil.loadPreference(app, "KEY_ISFIRST_STR", null));

		MainActivity splash = Robolectric.setupActivity(MainActivity.class);
		// Five seconds cover the whole countdown; with the key stored, the splash goes straight to
		// the frame.
		clock(5);
		assertEquals(FrameActivity.class.getName(), next(splash).getComponent().getClassName());
	}

	@Test
	public void frameSwitchesTabsShowsVersionDotAndLeavesOnSecondBack() throws Exception {
		FrameActivity frame = Robolectric.setupActivity(FrameActivity.class);
		ViewPager pager = frame.findViewById(R.id.frameViewpager);
		assertEquals(0, pager.getCurrentItem());
		((RadioButton) frame.findViewById(R.id.tab_id3)).setChecked(true);
		// Checking the third tab shows page 2, and paging to 1 checks the second tab, so tabs and
		// pages stay in step both ways.
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertTrue(((RadioButton) frame.findViewById(R.id.tab_id2)).isChecked());

		// Starts the sync service with the async_key extra set to 2; once the service runs, the
		// version dot becomes visible.
		frame.startService(new Intent(frame, AsyncService.class).putExtra("async_key", 2));
		Wait.runStartedServices();
		Wait.until(() -> frame.findViewById(R.id.pointVersion).getVisibility() == View.VISIBLE);

		// The first back press only shows a toast and leaves the frame open; the second one
		// finishes it.
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(frame.isFinishing());
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(frame.isFinishing());
	}
}
