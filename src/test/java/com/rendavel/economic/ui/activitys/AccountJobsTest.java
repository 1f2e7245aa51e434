/*
 * Drives the account tab and the asset screens of a logged-in investor against the replacement
 * server. investor() builds the user through Accounts, accountTab() opens FrameActivity and
 * switches to the account page, and each test clicks a tile, takes the started Intent with next()
 * and builds the named activity with open(). next() reads the application's queue, which also
 * holds screens started by hosted tabs, and takes one Intent per call, so each click must be
 * matched by exactly one next(), and loadedTab() empties the queue first. Screens load on a pool
 * thread, so reads wait with Wait.until, which runs the main looper.
 */
package com.rendavel.economic.ui.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rendavel.economic.Accounts;
import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.core.StorageUtils;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.InvestRecord;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The account tab and the asset screens, logged in, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Rule
	public final FreshApp fresh = new FreshApp();

	/** A new user who recharged 10000.00 and invested 1000.00 in project 2 (房贷宝B101). */
	static UserInfo investor() {
		// registerAndLogin stores the account as the logged-in one, which is what makes the tiles
		// open screens instead of the phone input; the balance left afterwards is 10000 - 1000 =
		// 9000.00.
		UserInfo user = Accounts.registerAndLogin(Accounts.newPhone());
		Accounts.recharge(user, 10000);
		Accounts.invest(user, 2, "1000.00", null);
		return user;
	}

	/**
	 * Throws ClassCastException if the id is not a TextView and NullPointerException if the screen
	 * lacks the id.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The next screen the app started (from any activity, hosted tabs included). */
	static Intent next() {
		// getNextStartedActivity removes the Intent it returns, so calling this twice for one
		// click fails the assertion.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return intent;
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Checking the class first turns a wrong route into a plain mismatch of names; setup()
		// then takes the screen through create, start and resume.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The account tab as the user reaches it: FrameActivity, then the Account radio button. */
	static AccountActivity accountTab() {
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, new Intent()).setup().get();
		((RadioButton) frame.findViewById(R.id.tab_id2)).performClick();
		// The page appears only after the main looper has run the tab switch, so the wait polls
		// the LocalActivityManager for page "1", the page the second radio button selects.
		Wait.until(() -> frame.activityManager.getActivity("1") != null);
		return (AccountActivity) frame.activityManager.getActivity("1");
	}

	static AccountActivity loadedTab() {
		AccountActivity tab = accountTab();
		// 9000.00 is the investor's 10000.00 minus the 1000.00 invested, so this wait times out
		// after Wait's 20 seconds unless investor() ran first.
		Wait.until(() -> "9000.00".equals(text(tab, R.id.availAsset)));
		// forget the screens started on the way (the tabs' own)
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return tab;
	}

	@Test
	public void accountTabLoadsTheOverview() {
		investor();
		AccountActivity tab = loadedTab();
		// The 1000.00 held is the one invest, and the project count text carries 1.
		assertEquals("1000.00", text(tab, R.id.holdAsset));
		assertEquals("我的项目(1)", text(tab, R.id.projectCount));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.unreadMessage).getVisibility());
		assertTrue(text(tab, R.id.alreadyWin).contains("0.00元收益"));
	}

	@Test
	public void eyeMasksAndShowsTheFigures() {
		investor();
		AccountActivity tab = loadedTab();
		// The eye and the total sit on the pager's page, so they are looked up inside the pager.
		View eye = tab.findViewById(R.id.viewpager).findViewById(R.id.isShow);
		eye.performClick();
		assertEquals("*****", text(tab, R.id.availAsset));
		assertEquals("*****", text(tab, R.id.holdAsset));
		assertEquals("*****", text(tab, R.id.lentGain));
		assertTrue(text(tab, R.id.alreadyWin).contains("*****元收益"));
		assertEquals("*****", ((TextView) tab.findViewById(R.id.viewpager).findViewById(R.id.totalAsset)).getText().toString());
		tab.findViewById(R.id.availAssetGo).performClick();
		AccountAvailAssetActivity avail = open(AccountAvailAssetActivity.class, next());
		// The mask also holds on a screen opened after the click: the available balance shows
		// masked once its load ends, and a second click on the eye brings the figure back.
		Wait.until(() -> !avail.slidLayout.isLoading());
		assertEquals("*****", text(avail, R.id.availAsset));
		tab.findViewById(R.id.viewpager).findViewById(R.id.isShow).performClick();
		assertEquals("9000.00", text(tab, R.id.availAsset));
	}

	@Test
	public void loggedOutEveryTileOpensPhoneInput() {
		// Nobody is logged in, because FreshApp left the account table empty; accountTab needs no
		// server answer to show the page.
		AccountActivity tab = accountTab();
		int[] tiles = { R.id.goToMyAccount, R.id.goToMessage, R.id.holdAssetGo, R.id.availAssetGo, R.id.toTechargeBtn,
				R.id.goToWithdraw, R.id.projectCount, R.id.goToMyReward, R.id.goToMyJiujinB, R.id.goToMyBonus,
				R.id.myInvests, R.id.checkIn };
		for (int id : tiles) {
			tab.findViewById(id).performClick();
			// The message is the tile's resource name, so a failing assertion says which tile
			// broke. Since next() takes one Intent, a tile that started two screens would also
			// show up on the following tile.
			assertEquals(tab.getResources().getResourceEntryName(id), InputPhoneActivity.class.getName(),
					next().getComponent().getClassName());
		}
	}

	@Test
	public void availableBalanceWithItsRoutes() {
		investor();
		AccountActivity tab = loadedTab();
		tab.findViewById(R.id.availAssetGo).performClick();
		AccountAvailAssetActivity avail = open(AccountAvailAssetActivity.class, next());
		Wait.until(() -> !avail.slidLayout.isLoading());
		assertEquals("9000.00", text(avail, R.id.availAsset));
		avail.findViewById(R.id.historyRecharge).performClick();
		// Both record screens are the same activity, told apart by INTENT_DATA1: 1 for recharges,
		// 11 for withdrawals.
		assertEquals(1, next().getIntExtra("INTENT_DATA1", 0));
		avail.findViewById(R.id.historyWithdraw).performClick();
		assertEquals(11, next().getIntExtra("INTENT_DATA1", 0));
		avail.findViewById(R.id.recharge_large).performClick();
		assertEquals(AccountRechargeLargeActivity.class.getName(), next().getComponent().getClassName());
		// no card cached yet: withdraw asks the server for the cards (203), then the pay password is set first
		avail.findViewById(R.id.withdraw).performClick();
		// The route runs only once the 203 answer is back, so the wait only peeks, leaving the
		// Intent in the queue for next().
		Wait.until(() -> shadowOf(avail).peekNextStartedActivity() != null);
		Intent verify = next();
		assertEquals(AccountPayPsdVerifyActivity.class.getName(), verify.getComponent().getClassName());
		// One card, the one the recharge order bound.
		assertEquals(1, ((java.util.List<?>) verify.getSerializableExtra("INTENT_DATA")).size());
		// the card is cached now: recharge goes straight to the second recharge screen
		avail.findViewById(R.id.recharge).performClick();
		assertEquals(AccountRechargeSecondActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void heldAssetsAndFrozenFunds() {
		investor();
		AccountActivity tab = loadedTab();
		tab.findViewById(R.id.holdAssetGo).performClick();
		AccountHoldAssetActivity hold = open(AccountHoldAssetActivity.class, next());
		// The figures are read only after the list's refresh has ended.
		Wait.until(() -> !hold.projectList.isRefreshing());
		assertEquals("1000.00", text(hold, R.id.lentAsset));
		assertEquals("60.00", text(hold, R.id.lentGain));
		assertEquals(0, hold.holdAssetAdapter.getCount());
		hold.findViewById(R.id.allFrozenOut).performClick();
		AccountHoldFrozenActivity frozen = open(AccountHoldFrozenActivity.class, next());
		// The frozen total equals the one invest of 1000.00.
		assertEquals("1000.00", text(frozen, R.id.frozenAsset));
		assertEquals("0.00", text(frozen, R.id.withdrawAmount));
	}

	@Test
	public void myProjectsByStatusThenDetail() {
		investor();
		AccountActivity tab = loadedTab();
		tab.findViewById(R.id.projectCount).performClick();
		Intent projectsIntent = next();
		assertEquals(AccountProjectsActivity.class.getName(), projectsIntent.getComponent().getClassName());
		// The controller is kept so the screen can be closed at the end.
		ActivityController<AccountProjectsActivity> screen = Robolectric.buildActivity(AccountProjectsActivity.class, projectsIntent).setup();
		AccountProjectsActivity projects = screen.get();
		// Page "0" exists once setup returns, but its list fills only when the server answers,
		// hence the wait for one row.
		AccountProjectActivity raising = (AccountProjectActivity) projects.activityManager.getActivity("0");
		Wait.until(() -> raising.projectAdapter.getCount() == 1);
		InvestRecord record = (InvestRecord) raising.projectAdapter.getItem(0);
		assertEquals("房贷宝B101", record.getProjectName());
		// the other two tabs ask for their own status and stay empty for a project still raising money
		((RadioButton) projects.findViewById(R.id.tab_id2)).performClick();
		// Selecting the third tab brings up page "2". The loop then reads both pages "1" and "2",
		// so each must be present by now or the cast gets null.
		Wait.until(() -> projects.activityManager.getActivity("2") != null);
		for (String page : new String[] { "1", "2" }) {
			AccountProjectActivity other = (AccountProjectActivity) projects.activityManager.getActivity(page);
			Wait.until(() -> !other.projectList.isRefreshing());
			// Each page asks for its page index plus one: page "1" holds type 2 and page "2" holds
			// type 3.
			assertEquals(Integer.parseInt(page) + 1, other.projectType.intValue());
			assertEquals(0, other.projectAdapter.getCount());
		}
		// Positions count the list's headers, so getHeaderViewsCount() is the first data row; no
		// view or id is needed.
		raising.projectList.performItemClick(null, raising.projectList.getHeaderViewsCount(), 0);
		Intent detailIntent = next();
		AccountProjectDetailActivity detail = open(AccountProjectDetailActivity.class, detailIntent);
		// Waits for both the loaded detail and its name on screen, since the test reads the
		// detail's time list below.
		Wait.until(() -> detail.detail != null && "房贷宝B101".equals(text(detail, R.id.projectName)));
		assertEquals("投标中", text(detail, R.id.investStatus));
		assertEquals("6", text(detail, R.id.borrowInterval));
		assertEquals(7, detail.detail.getTimeList().size());
		detail.findViewById(R.id.title_right).performClick();
		Intent agreement = next();
		assertEquals(WebNormalActivity.class.getName(), agreement.getComponent().getClassName());
		// The contract address carries project 2's id as the path segment checked here.
		assertTrue(agreement.getStringExtra("INTENT_DATA").contains("/contract/id/2/"));
		// the pages close with the screen
		screen.pause().stop().destroy();
		// Destroying the host also destroys the page activities its LocalActivityManager holds.
		assertTrue(raising.isDestroyed());
	}

	@Test
	public void rechargeAndWithdrawRecords() {
		investor();
		AccountActivity tab = loadedTab();
		tab.findViewById(R.id.availAssetGo).performClick();
		AccountAvailAssetActivity avail = open(AccountAvailAssetActivity.class, next());
		avail.findViewById(R.id.historyRecharge).performClick();
		AccountRecodeActivity recharges = open(AccountRecodeActivity.class, next());
		// The recharge list fills with the investor's one recharge; the withdraw list is read
		// after its refresh ends and stays empty.
		Wait.until(() -> recharges.recordAdapter.getCount() == 1);
		assertEquals("充值记录", text(recharges, R.id.title));
		avail.findViewById(R.id.historyWithdraw).performClick();
		AccountRecodeActivity withdraws = open(AccountRecodeActivity.class, next());
		Wait.until(() -> !withdraws.recordList.isRefreshing());
		assertEquals("提现记录", text(withdraws, R.id.title));
		assertEquals(0, withdraws.recordAdapter.getCount());
	}

	@Test
	public void myAccountShowsTheProfileAndOpensItsTiles() {
		String phone = investor().getCellphone();
		AccountActivity tab = loadedTab();
		tab.findViewById(R.id.goToMyAccount).performClick();
		AccountCenterActivity center = open(AccountCenterActivity.class, next());
		// The phone is shown masked, keeping the first three digits and the last four: 13680000001
		// shows as 136****0001.
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(center, R.id.cellphone));
		assertEquals(Accounts.NAME, text(center, R.id.realName));
		assertEquals(Accounts.ID_NO, text(center, R.id.idCard));
		// "(1)" counts the one card the recharge bound.
		assertEquals("(1)", text(center, R.id.bankCount));
		assertEquals(View.GONE, center.findViewById(R.id.changGeust).getVisibility());
		center.findViewById(R.id.myBanks).performClick();
		Intent banks = next();
		assertEquals(AccountBankListActivity.class.getName(), banks.getComponent().getClassName());
		assertEquals("ChooseBank", banks.getStringExtra("INTENT_DATA1"));
		center.findViewById(R.id.switchGeust).performClick();
		assertEquals(LoginGestureInputActivity.class.getName(), next().getComponent().getClassName());
		center.findViewById(R.id.changPayPws).performClick();
		// The pay-password route waits for an answer, so the queue is peeked until the screen has
		// been started.
		Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(AccountPayPsdVerifyActivity.class.getName(), next().getComponent().getClassName());
	}

	/**
	 * The device's media provider, as far as starting the camera needs it: the platform turns the
	 * file:// output address into a content:// one through its scan call.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers every method alike with one fixed content Uri under EXTRA_STREAM; the other
		 * members do nothing, since starting the camera needs only this call.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void changeAvatarUploadsThePictureAndShowsIt() throws Exception {
		UserInfo user = investor();
		// a fresh device with its SD card mounted: the app makes its own directory there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the provider under the authority "media", the one the platform's scan call
		// goes to.
		Robolectric.buildContentProvider(MediaScanner.class).create("media");
		AccountActivity tab = loadedTab();
		tab.findViewById(R.id.goToMyAccount).performClick();
		AccountCenterActivity center = open(AccountCenterActivity.class, next());
		// album: the picked picture goes to the cropper
		center.findViewById(R.id.myIconOut).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.item2).performClick();
		Intent pick = next();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked picture comes back through onActivityResult with the pick Intent's request
		// code, and the app passes its Uri to the crop unchanged.
		shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = next();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		// camera: the photo is written where the app asked, then cropped
		center.findViewById(R.id.myIconOut).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.item1).performClick();
		Intent camera = next();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The app makes the head image file when it starts the camera, before any result arrives.
		assertTrue("the camera's file is made", new File(StorageUtils.getHeadImagePath()).exists());
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// A 300x300 red JPEG is written to that path, since the camera result below carries no
		// data and the app reads the photo from the file.
		try (FileOutputStream out = new FileOutputStream(StorageUtils.getHeadImagePath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
		crop = next();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop returns its bitmap under the "data" extra.
		shadowOf(center).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		UserDataManager store = UserDataManager.getInstance(center);
		// The upload runs in the background, and its end shows as an avatar address in the stored
		// overview.
		Wait.until(() -> store.getAccountOverview(user.getUid()).getAvatar() != null);
		// the server keeps the picture sent and serves it back under the new avatar address
		byte[] sent = Files.readAllBytes(new File(StorageUtils.getFilePath("header2.jpg")).toPath());
		try (InputStream in = new URL(store.getAccountOverview(user.getUid()).getAvatar()).openStream()) {
			assertArrayEquals(sent, in.readAllBytes());
		}
		assertTrue(center.myIconView.getDrawable() != null);
		// the account tab reloads and shows it too
		assertTrue(BaseActivity.accountChanged);
	}

	@Test
	public void investRecordsAndRepaymentsOpenedDirectly() {
		UserInfo user = investor();
		// nothing in the app starts AccountInvestListActivity: it is opened here with the intent it reads
		AccountInvestListActivity invests = Robolectric.buildActivity(AccountInvestListActivity.class,
				new Intent().putExtra("INTENT_DATA", user)).setup().get();
		// One row, from the investor's single invest.
		Wait.until(() -> invests.adapter.getCount() == 1);
		invests.listView.performItemClick(null, invests.listView.getHeaderViewsCount(), 0);
		AccountInvestReturnActivity returns = open(AccountInvestReturnActivity.class, next());
		// Seven rows, the same count as project 2's time list in the detail test.
		Wait.until(() -> returns.adapter.getCount() == 7);
		// a pull-down reloads the first page in place of the rows shown
		returns.listView.startRefresh();
		Wait.until(() -> !returns.listView.isRefreshing());
		assertEquals(7, returns.adapter.getCount());
	}

	@Test
	public void investRecordsPageByTen() throws Exception {
		UserInfo user = investor();
		// the screen's cache keeps one record per project, user and second: each second gets one invest per project
		for (int i = 0; i < 10; i++) {
			// Sleeping 1.1 s before each even i is sure to cross a second boundary, so each pair
			// of invests (project 3, then project 2) lands in a second of its own.
			if (i % 2 == 0) {
				Thread.sleep(1100);
			}
			Accounts.invest(user, 3 - i % 2, "100.00", null);
		}
		AccountInvestListActivity invests = Robolectric.buildActivity(AccountInvestListActivity.class,
				new Intent().putExtra("INTENT_DATA", user)).setup().get();
		// There are eleven records in all, the investor's one plus these ten, and the first page
		// shows ten of them.
		Wait.until(() -> invests.adapter.getCount() == 10 && !invests.listView.isRefreshing());
		invests.listView.startFootLoading();
		Wait.until(() -> invests.adapter.getCount() == 11);
		// The eleventh row, at index 10, is the investor's first invest of 1000.00, which the
		// second page brings.
		assertEquals("1000.00", ((InvestRecord) invests.adapter.getItem(10)).getInvestAmount());
	}

	@Test
	public void tradeRecordsOpenedDirectly() {
		UserInfo user = investor();
		// nothing in the app starts AccountTradRecodesActivity: it is opened here with the intent it reads
		AccountTradRecodesActivity trades = Robolectric.buildActivity(AccountTradRecodesActivity.class,
				new Intent().putExtra("INTENT_DATA", user)).setup().get();
		trades.listView.startRefresh();
		Wait.until(() -> trades.recordAdapter.getCount() == 2);
	}

	@Test
	public void warmTipsFromTheAccountTab() {
		// Not logged in, yet the help tile opens its own screen instead of the phone input, unlike
		// the tiles in loggedOutEveryTileOpensPhoneInput.
		AccountActivity tab = accountTab();
		tab.findViewById(R.id.accountHelp).performClick();
		AccountHelpActivity help = open(AccountHelpActivity.class, next());
		assertEquals("温馨提示", text(help, R.id.title));
	}
}
