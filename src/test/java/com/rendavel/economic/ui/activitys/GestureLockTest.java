/*
 * Covers the gesture lock: setting a pattern by drawing it twice, confirming it to change or turn
 * it off, the limit on wrong tries, and the lock screen when the app returns from the background.
 * Users come from Accounts.registerAndLogin, and where a gesture must already exist it is set on
 * the user and saved through store(). draw traces cell indices on the screen's GestureLockView.
 * Activities that a screen starts are taken from its shadow and built by hand with that intent,
 * and their results are passed back with receiveResult. The stored account is checked after each
 * flow.
 */
package com.rendavel.economic.ui.activitys;

import static com.rendavel.economic.Accounts.assertOpens;
import static com.rendavel.economic.Accounts.context;
import static com.rendavel.economic.Accounts.draw;
import static com.rendavel.economic.Accounts.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.rendavel.economic.Accounts;
import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.views.GestureLockView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Set a gesture, confirm it to turn it off or change it, the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

	@Rule
	public final FreshApp fresh = new FreshApp();

	private static GestureLockView pad(Activity screen) {
		return screen.findViewById(R.id.gestureLock);
	}

	private static String info(Activity screen) {
		return ((TextView) screen.findViewById(R.id.infoText)).getText().toString();
	}

	/**
	 * The code "0125" matches drawing cells 0, 1, 2, 5, the pattern the tests use as the right
	 * one.
	 */
	private UserInfo withGesture(String phone, String code) {
		UserInfo user = Accounts.registerAndLogin(phone);
		user.setGesture(code);
		store().saveUser(user);
		return user;
	}

	private static ActivityController<AccountCenterActivity> accountCenter(UserInfo user) {
		return Robolectric.buildActivity(AccountCenterActivity.class,
				new Intent(context(), AccountCenterActivity.class).putExtra("INTENT_DATA", user)).setup();
	}

	@Test
	public void drawTwiceSetsTheGestureThenFrame() {
		UserInfo user = Accounts.registerAndLogin("13706000801");
		LoginGestureInputActivity input = Robolectric.buildActivity(LoginGestureInputActivity.class,
				new Intent(context(), LoginGestureInputActivity.class).putExtra("INTENT_DATA", user)).setup().get();
		// Three cells are too short. Four cells are accepted and the screen asks for a repeat.
		// After a mismatching repeat, drawing 0-1-2-5 again succeeds, so the first pattern is kept
		// across the mismatch.
		draw(pad(input), 0, 1, 2);
		assertEquals(input.getString(R.string.gesture_lenerror), ShadowToast.getTextOfLatestToast());
		draw(pad(input), 0, 1, 2, 5);
		assertEquals(input.getString(R.string.gesture_draw), info(input));
		draw(pad(input), 0, 3, 6, 7);
		assertEquals(input.getString(R.string.gesture_msgerror), info(input));
		draw(pad(input), 0, 1, 2, 5);
		assertEquals(input.getString(R.string.gesture_success), ShadowToast.getTextOfLatestToast());
		Intent frame = shadowOf(input).getNextStartedActivity();
		assertOpens(FrameActivity.class, frame);
		// The frame is started with the user's uid as the "uid" extra.
		assertEquals(user.getUid(), frame.getSerializableExtra("uid"));
		// The stored code is the drawn indices joined together: 0, 1, 2, 5 gives "0125". It is
		// saved both in the user's account entry and in the current account.
		assertEquals("0125", store().findAccount(user).getGestureCode());
		assertEquals("0125", store().getAccount().getGestureCode());
	}

	@Test
	public void confirmingTheGestureTurnsItOffOrLeadsToANewOne() {
		UserInfo user = withGesture("13706000901", "0125");
		AccountCenterActivity center = accountCenter(user).get();
		center.findViewById(R.id.changGeust).performClick();
		Intent confirm = shadowOf(center).getNextStartedActivity();
		assertOpens(LoginGestureEnsureActivity.class, confirm);
		LoginGestureEnsureActivity ensure = Robolectric.buildActivity(LoginGestureEnsureActivity.class, confirm).setup().get();
		// The right pattern finishes the confirm screen with result code 10. Delivering that
		// result to the account center opens the input screen to set a new gesture.
		draw(pad(ensure), 0, 1, 2, 5);
		assertTrue(ensure.isFinishing());
		assertEquals(10, shadowOf(ensure).getResultCode());
		shadowOf(center).receiveResult(confirm, 10, null);
		assertOpens(LoginGestureInputActivity.class, shadowOf(center).getNextStartedActivity());

		center.findViewById(R.id.switchGeust).performClick();
		confirm = shadowOf(center).getNextStartedActivity();
		ensure = Robolectric.buildActivity(LoginGestureEnsureActivity.class, confirm).setup().get();
		draw(pad(ensure), 0, 1, 2, 5);
		// The confirm screen's own result code is forwarded, and after it the stored gesture code
		// is empty.
		shadowOf(center).receiveResult(confirm, shadowOf(ensure).getResultCode(), null);
		assertTrue("gesture off", TextUtils.isEmpty(store().findAccount(user).getGestureCode()));
	}

	@Test
	public void fiveWrongTriesThenOnlyLoggingInAgainHelps() {
		withGesture("13706000902", "0125");
		LoginGestureEnsureActivity ensure = Robolectric.buildActivity(LoginGestureEnsureActivity.class,
				new Intent(context(), LoginGestureEnsureActivity.class).putExtra("INTENT_DATA1", "INTENT_DATA1")).setup().get();
		// Each wrong try shows the tries left, counting 4, 3, 2, 1. The fifth shows the
		// log-in-again text, and after that even the right pattern leaves the screen open.
		for (int left = 4; left > 0; left--) {
			draw(pad(ensure), 6, 7, 8);
			assertEquals(String.format(ensure.getString(R.string.gesture_num), left), info(ensure));
		}
		draw(pad(ensure), 6, 7, 8);
		assertEquals(ensure.getString(R.string.gesture_relogin), info(ensure));
		draw(pad(ensure), 0, 1, 2, 5);
		assertFalse("no more tries", ensure.isFinishing());

		// The forgot link asks for confirmation, then opens phone entry and removes the stored
		// account.
		ensure.findViewById(R.id.foreget).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogEnsure).performClick();
		assertOpens(InputPhoneActivity.class, shadowOf(ensure).getNextStartedActivity());
		assertNull(store().getAccount());
	}

	@Test
	public void lockScreenOnReturnFromBackgroundNotOnOwnNavigation() {
		// a trip to the background before any gesture exists: nothing to check, and nothing kept for later
		UserInfo user = Accounts.registerAndLogin("13706001001");
		ActivityController<AccountCenterActivity> screen = accountCenter(user);
		AccountCenterActivity center = screen.get();
		// Going to the background and back before any gesture exists starts nothing. The later
		// checks rely on no lock being kept from this trip.
		screen.pause().stop();
		screen.restart().start().resume();
		LoginGestureInputActivity input = Robolectric.buildActivity(LoginGestureInputActivity.class,
				new Intent(context(), LoginGestureInputActivity.class).putExtra("INTENT_DATA", user)).setup().get();
		draw(pad(input), 0, 1, 2, 5);
		draw(pad(input), 0, 1, 2, 5);
		// the frame after the gesture is set, and the user goes through its four tabs
		Intent toFrame = shadowOf(input).getNextStartedActivity();
		assertOpens(FrameActivity.class, toFrame);
		ActivityController<FrameActivity> frame = Robolectric.buildActivity(FrameActivity.class, toFrame).setup();
		for (int tab : new int[] { R.id.tab_id1, R.id.tab_id2, R.id.tab_id3, R.id.tab_id0 })
			frame.get().findViewById(tab).performClick();
		// Runs the posted main-thread work from the tab clicks before checking that no lock screen
		// was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("own tab switches: no lock", shadowOf(center).getNextStartedActivity());
		// Leaving for the bank list and coming back must start only the bank list intent, not a
		// lock.
		center.findViewById(R.id.myBanks).performClick();
		screen.pause().stop();
		screen.restart().start().resume();
		assertOpens(AccountBankListActivity.class, shadowOf(center).getNextStartedActivity());
		assertNull("own navigation: no lock", shadowOf(center).getNextStartedActivity());

		// Stopping and restarting the frame starts the lock screen exactly once, and it is
		// recorded on the account center's shadow.
		frame.pause().stop(); // home: the app goes to the background
		frame.restart().start().resume();
		Intent lock = shadowOf(center).getNextStartedActivity();
		assertOpens(LoginGestureProtectActivity.class, lock);
		assertNull("the lock screen shows once", shadowOf(center).getNextStartedActivity());
		LoginGestureProtectActivity protect = Robolectric.buildActivity(LoginGestureProtectActivity.class, lock).setup().get();
		// A three-cell pattern leaves the lock open, and only the stored pattern finishes it.
		draw(pad(protect), 0, 1, 2);
		assertFalse(protect.isFinishing());
		draw(pad(protect), 0, 1, 2, 5);
		assertTrue("unlocked", protect.isFinishing());
	}
}
