/*
 * Exercises the daily check-in from three entry points: the Home tab's quick button, the check-in
 * screen reached from the Account tab, and a shake on that screen. It also checks the points
 * history. Each test starts with newUser, builds activities through Robolectric and waits on
 * dialog text or list counts with Wait.until, since answers arrive asynchronously. Dialog content
 * is read through Accounts.dialogText. The once-a-day rule is checked both for the Home tab, which
 * writes a per-user preference mark, and for the check-in screen, whose repeat goes to the server.
 */
package com.rendavel.economic.ui.activitys;

import static com.rendavel.economic.Accounts.dialogText;
import static com.rendavel.economic.Accounts.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.checkin2.CheckInHistoryFragment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** The quick check-in on the Home tab, the check-in screen and the points history. */
@RunWith(RobolectricTestRunner.class)
public class CheckInJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();

	/**
	 * FrameActivity fills projectActivity, its Home tab, some time after setup, so the method
	 * waits for the field before returning it.
	 */
	static ProjectActivity home() {
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
		Wait.until(() -> frame.projectActivity != null);
		return frame.projectActivity;
	}

	static void waitForDialog(String text) {
		Wait.until(() -> dialogText().contains(text));
	}

	@Test
	public void quickCheckInOnTheHomeTabShowsThePointsOnceADay() {
		UserInfo u = newUser();
		ProjectActivity home = home();
		home.findViewById(R.id.goToCheckIn).performClick();
		waitForDialog("签到成功");
		assertTrue(dialogText().contains("当前金米:5金米"));
		// After a successful check-in, the preference KEY_CHECKIN + uid holds today's date as
		// yyyyMMdd, e.g. "20250315".
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()),
				SharedPrefsUtil.loadPreference(home, "KEY_CHECKIN" + u.getUid(), ""));

		// The second tap is checked with no wait, so the refusal dialog is already showing when
		// the click returns.
		home.findViewById(R.id.goToCheckIn).performClick();
		assertTrue(dialogText().contains("今天已经签到过了\n明天再来吧！"));
	}

	@Test
	public void checkInScreenFromTheAccountTabSignsByTapAndOpensThePointsHistory() {
		newUser();
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		account.findViewById(R.id.checkIn).performClick();
		Intent next = shadowOf(account).getNextStartedActivity();
		assertEquals(CheckInActivity.class.getName(), next.getComponent().getClassName());
		CheckInActivity checkIn = Robolectric.buildActivity(CheckInActivity.class, next).setup().get();
		TextView status = (TextView) checkIn.findViewById(R.id.shackInfoTitle);
		Wait.until(() -> "今天还未签到".equals(status.getText().toString()));
		assertEquals("今天签到可得5积分", ((TextView) checkIn.findViewById(R.id.shackInfoUp)).getText().toString());

		// A tap asks for confirmation in a dialog, and its ensure button performs the check-in.
		checkIn.findViewById(R.id.shackBtn).performClick();
		assertTrue(dialogText().contains("手动签到"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogEnsure).performClick();
		waitForDialog("签到成功");
		// pull down on the settled screen: the texts are set on the main thread only
		List<Thread> writers = new CopyOnWriteArrayList<Thread>();
		status.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				writers.add(Thread.currentThread());
			}

			public void afterTextChanged(Editable s) {
			}
		});
		checkIn.slidLayout.startRefresh();
		Wait.until(() -> !writers.isEmpty());
		// Every thread that changed the status text must be the main looper's thread.
		assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), new HashSet<Thread>(writers));
		assertEquals("今天已签到", status.getText().toString());
		assertEquals("已连续签到1天，明天签到可得6积分", ((TextView) checkIn.findViewById(R.id.shackInfoUp)).getText().toString());

		checkIn.findViewById(R.id.title_right).performClick();
		CheckInHistoryActivity history = Robolectric
				.buildActivity(CheckInHistoryActivity.class, shadowOf(checkIn).getNextStartedActivity()).setup().get();
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
		// pages, so this finds the first page.
		Fragment page = history.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mainViewpager + ":0");
		// CheckinAdapter counts a header row before the records.
		Wait.until(() -> rows((CheckInHistoryFragment) page) == 2);
		assertEquals("5", ((TextView) history.findViewById(R.id.total)).getText().toString());
	}

	/**
	 * Unwraps a HeaderViewListAdapter so that only the inner adapter's rows are counted. It
	 * returns −1 while no adapter is set, which keeps the wait polling.
	 */
	static int rows(CheckInHistoryFragment page) {
		ListAdapter adapter = page.getListView().getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? -1 : adapter.getCount();
	}

	@Test
	public void theServerSignsEachUserOnceADay() {
		newUser();
		CheckInActivity checkIn = Robolectric.buildActivity(CheckInActivity.class).setup().get();
		shake(checkIn);
		waitForDialog("签到成功");
		// The same day a shake on the screen opened again reaches the server (this screen reads no local mark): refused.
		shake(Robolectric.buildActivity(CheckInActivity.class).setup().get());
		waitForDialog("今天已经签到过了");
		assertFalse(dialogText().contains("明天再来吧"));

		// Another user on the same device signs the same day.
		newUser();
		// The second user checks in successfully on the same day, since the mark is keyed by uid.
		home().findViewById(R.id.goToCheckIn).performClick();
		waitForDialog("签到成功");
	}

	/** Two accelerometer readings more than 15 apart. */
	static void shake(CheckInActivity checkIn) {
		// The second reading changes x by 12 and y by 10. As a vector that is √(144 + 100) ≈ 15.6.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		checkIn.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, 0, 9.8f }).build());
		checkIn.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 12, 10, 9.8f }).build());
	}
}
