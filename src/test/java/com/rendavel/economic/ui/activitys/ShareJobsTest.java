/*
 * Exercises sharing and inviting under Robolectric. Tests tap the app's share entries and choose
 * menu items through pick, which clicks a grid position in the latest dialog. No outside app
 * answers here, so outcomes are read from what the code leaves behind: toasts for errors and
 * started intents for SMS and email. For the WeChat path, weChatReportsDone sends the success
 * broadcast the share code listens for and returns the text of the reward dialog that follows. The
 * position constants follow the menu's order, so they must change with it.
 */
package com.rendavel.economic.ui.activitys;

import static com.rendavel.economic.Accounts.dialogText;
import static com.rendavel.economic.Accounts.invitedBy;
import static com.rendavel.economic.Accounts.newUser;
import static com.rendavel.economic.Accounts.use;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.database.entity.FriendInfo;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.adapter.ShareAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Share and invite, from the screens the user reaches. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();

	// the share menu's items, in the order ShareAdapter2 lists them (task rows: moments and QZone only)
	static final int WECHAT = 0, QQ = 2, SMS = 4, EMAIL = 5;

	/** Picks an item of the share menu that is showing. */
	static void pick(int position) {
		// Always reads the latest dialog, so it picks from the menu shown most recently; if
		// another dialog opened after the menu, that dialog would be searched instead.
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		// Fires the grid's item click with no view; the position doubles as the row id.
		grid.performItemClick(null, position, position);
	}

	/** WeChat reports the share done, as its callback does (the broadcast ShareAdapter2 waits for); returns the dialog shown then. */
	static String weChatReportsDone() {
		// Remembers the current dialog so the wait ends only when a new one replaces it, not while
		// the share menu is still the latest.
		Dialog before = ShadowDialog.getLatestDialog();
		// Sent through the application context, so a receiver the share code registered gets it as
		// it would from the real callback.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.rendavel.economic.wx_share_success"));
		Wait.until(() -> ShadowDialog.getLatestDialog() != before);
		return dialogText();
	}

	@Test
	public void shareMenuFromMoreSharesTheInviteLinkAndAReportedShareEarnsTheReward() {
		newUser();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_share).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		// The full menu has six items; a task row's menu has two, as the last test shows.
		assertEquals(6, grid.getAdapter().getCount());

		// QQ is not installed here: its SDK reports the error
		pick(QQ);
		// The toast puts the SDK's error message after its own prefix.
		assertEquals("分享失败：QQ not installed", ShadowToast.getTextOfLatestToast());

		// SMS goes through the system's intent, with the invite link in the text
		pick(SMS);
		// SMS starts an activity directly, so the test reads back the intent rather than waiting
		// for a result.
		Intent sms = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		String body = sms.getStringExtra("sms_body");
		// The body is passed as the failure message so a mismatch shows the actual text; only the
		// fixed prefix is compared.
		assertTrue(body, body.startsWith("邀请你一起来投资理财http://www.lender.example:8080/lender/page/invite?code=I"));
		// with no app for SMS or email on the device, the code's messages
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With activity checking on, nothing resolves the intent, so the code shows its own toast
		// instead of starting an app.
		pick(SMS);
		assertEquals("没有找到短信应用", ShadowToast.getTextOfLatestToast());
		pick(EMAIL);
		assertEquals("没有找到邮箱应用", ShadowToast.getTextOfLatestToast());

		// WeChat comes last because its outcome arrives only through the broadcast the helper
		// sends.
		pick(WECHAT);
		assertTrue(weChatReportsDone().contains("分享成功，获得5积分"));
	}

	@Test
	public void aWebPageOfferingShareDataSharesItsOwnTextAndLink() {
		newUser();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// The actions entry starts a web page, which the test builds from the recorded intent.
		more.findViewById(R.id.more_actions).performClick();
		WebNormalActivity page = Robolectric.buildActivity(WebNormalActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
		// The share button stays hidden until the page hands over share data.
		assertEquals(View.GONE, page.shareButton.getVisibility());
		// the page's script hands its share data to the app (the script CustomChromeClient injects)
		((JsBridge) shadowOf(page.webView).getJavascriptInterface("jshandler"))
				.showData("平台活动", "来看看平台的新活动", "", "http://www.lender.example:8080/lender/page/share-activity");
		// The button's change is seen only after pending main-looper tasks have run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page.shareButton.getVisibility());
		page.shareButton.performClick();
		pick(SMS);
		// The SMS text is the page's description followed directly by its link; the title and the
		// empty third argument don't appear in it.
		assertEquals("来看看平台的新活动http://www.lender.example:8080/lender/page/share-activity",
				shadowOf(page).getNextStartedActivity().getStringExtra("sms_body"));
	}

	@Test
	public void shareRewardIsPaidOncePerLinkAndDay() {
		newUser();
		AccountShareActivity invite = Robolectric.buildActivity(AccountShareActivity.class).setup().get();
		invite.findViewById(R.id.toInvit).performClick();
		pick(WECHAT);
		assertTrue(weChatReportsDone().contains("分享成功，获得5积分"));
		// A second share of the same link on the same day gets the already-claimed message instead
		// of a reward.
		invite.findViewById(R.id.toInvit).performClick();
		pick(WECHAT);
		assertTrue(weChatReportsDone().contains("今天已领取过该分享奖励"));
	}

	@Test
	public void inviteQrCodeIsMadeFromTheInviteLink() throws Exception {
		UserInfo user = newUser();
		AccountShareActivity invite = Robolectric.buildActivity(AccountShareActivity.class).setup().get();
		// The QR screen is reached from the invite screen's entry and built from the recorded
		// intent.
		invite.findViewById(R.id.inviter_toTDcode).performClick();
		Intent next = shadowOf(invite).getNextStartedActivity();
		AccountShareTDcodeActivity code = Robolectric.buildActivity(AccountShareTDcodeActivity.class, next).setup().get();
		ImageView image = (ImageView) code.findViewById(R.id.tdCodeView);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// getPixels fills a row-major ARGB array with a stride equal to the width, which is the
		// layout RGBLuminanceSource reads.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// ZXing reads the image back into text after HybridBinarizer turns it into black and
		// white; an unreadable image makes decode throw and fails the test.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		// The decoded text must match the user's invite URL exactly.
		assertEquals(user.getInviteUrl(), text);
	}

	@Test
	public void myInviteesShowTheCountAndTheList() {
		UserInfo inviter = newUser(), first = invitedBy(inviter);
		// A second invitee, kept only for the count; the first invitee's phone number is checked
		// below.
		invitedBy(inviter);
		use(inviter);
		AccountShareActivity invite = Robolectric.buildActivity(AccountShareActivity.class).setup().get();
		invite.findViewById(R.id.inviter_tolist).performClick();
		Intent next = shadowOf(invite).getNextStartedActivity();
		AccountSharedsActivity invitees = Robolectric.buildActivity(AccountSharedsActivity.class, next).setup().get();
		// The list is refreshed by hand before the test waits for its two rows.
		invitees.listView.startRefresh();
		Wait.until(() -> invitees.sharedAdapter.getCount() == 2);
		assertEquals("已邀请2人", ((TextView) invitees.findViewById(R.id.sharedNum)).getText().toString());
		// Keeps the first three digits and everything from index 7 on, with four stars between;
		// for example, 12345678901 becomes 123****8901.
		String masked = first.getCellphone().substring(0, 3) + "****" + first.getCellphone().substring(7);
		// Row 0 holds the first invitee, masked as above.
		assertEquals(masked, ((FriendInfo) invitees.sharedAdapter.getItem(0)).getPhone());
	}

	@Test
	public void earnWhilePlayingShowsTheInvitePageAndTheTasksWhoseShareEarnsTheirReward() {
		newUser();
		ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
		// This screen is entered from the home screen, not from the account tab.
		home.findViewById(R.id.goToMyShare).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(AccountSharePagerActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<AccountSharePagerActivity> screen = Robolectric.buildActivity(AccountSharePagerActivity.class, next).setup();
		AccountSharePagerActivity pager = screen.get();
		// The first page exists as soon as the pager is set up; the second is looked up only after
		// its tab is checked.
		assertNotNull(pager.pageActivities.get("0"));
		pager.tabGroup.check(R.id.tab_id1);
		// Checking the tab moves both the ViewPager and the pager's own currentPage field.
		assertEquals(1, pager.viewPager.getCurrentItem());
		assertEquals(1, pager.currentPage);
		AccountShareJinMiActivity tasks = (AccountShareJinMiActivity) pager.pageActivities.get("1");
		tasks.taskListView.startRefresh();
		// Two task rows; the first is the new-user share task.
		Wait.until(() -> tasks.taskAdapter.getCount() == 2);
		assertEquals("分享新手标", ((com.rendavel.economic.data.bean.ShareItem) tasks.taskAdapter.getItem(0)).getTitle());

		// a task row's share button opens the menu (moments and QZone) for that task
		ShareAdapter adapter = tasks.taskAdapter;
		// getView with no recycled view builds a new row, whose share button is clicked as the
		// list would show it.
		adapter.getView(0, null, tasks.taskListView).findViewById(R.id.toShare).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		// The task menu has two items instead of the full six.
		assertEquals(2, grid.getAdapter().getCount());
		// Position 0 of this shorter menu is the WeChat moments item, so the reported share earns
		// that task's 10 points.
		pick(0);
		assertTrue(weChatReportsDone().contains("分享成功，获得10积分"));
		// the pages close with the screen
		screen.pause().stop().destroy();
		// Only the pager was destroyed, so a destroyed task page shows that its pages end with it.
		assertTrue(tasks.isDestroyed());
	}
}
