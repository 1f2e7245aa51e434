/*
 * Drives the reward screens of the account area under Robolectric. Each test first sets up state
 * through the Accounts helpers: new users, recharges, investments and invitations. It then opens a
 * screen by tapping its entry on AccountActivity and waits with Wait.until for the asynchronous
 * loads to fill adapters or views before it asserts. open and start share the navigation step:
 * they check that the recorded intent names the expected screen, then build that screen from the
 * same intent so its extras arrive as in a real launch. Tests that close a pager keep its
 * controller so they can check that the tab pages are destroyed with it.
 */
package com.rendavel.economic.ui.activitys;

import static com.rendavel.economic.Accounts.dialogText;
import static com.rendavel.economic.Accounts.invest;
import static com.rendavel.economic.Accounts.invitedBy;
import static com.rendavel.economic.Accounts.newUser;
import static com.rendavel.economic.Accounts.recharge;
import static com.rendavel.economic.Accounts.store;
import static com.rendavel.economic.Accounts.use;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.database.entity.CashRecord;
import com.rendavel.economic.database.entity.Coupon;
import com.rendavel.economic.database.entity.Transaction;
import com.rendavel.economic.database.entity.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Coupons, rewards and coins, each from the Account tab entry the user taps. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();

	/** Taps an Account tab entry and builds the screen it starts. */
	static <T extends Activity> T open(int entry, Class<T> screen) {
		// Drops the controller, so the screen can't be driven through its lifecycle later; tests
		// that must destroy it call start instead.
		return start(entry, screen).get();
	}

	/** The screen's controller, for a test that closes it. */
	static <T extends Activity> ActivityController<T> start(int entry, Class<T> screen) {
		// A fully set-up AccountActivity is built on each call, so the entry is tapped on a screen
		// that has finished its lifecycle setup.
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		account.findViewById(entry).performClick();
		// The click only records the intent; nothing is launched until the test builds the target
		// from it below.
		Intent next = shadowOf(account).getNextStartedActivity();
		// Fails before any screen is built if the entry leads to a different class.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Building from the captured intent hands its extras to the screen, as the real launch
		// would.
		return Robolectric.buildActivity(screen, next).setup();
	}

	@Test
	public void myCouponsShowInThreeTabsByStatus() {
		UserInfo u = newUser();
		// The register reward gives 新手红包 (id uid+1, from 1000) and 注册红包 (id uid+2, from 100): use the second.
		recharge(u, 500);
		// Using the second coupon leaves one coupon usable and one used, which gives the count of
		// one per tab asserted below.
		invest(u, 2, "500.00", u.getUid() + 2);

		ActivityController<AccountBonusPagerActivity> screen = start(R.id.goToMyBonus, AccountBonusPagerActivity.class);
		AccountBonusPagerActivity pager = screen.get();
		// Tab pages are looked up by tag in the tab manager; tag "0" is the tab shown on opening.
		AccountBonusActivity usable = (AccountBonusActivity) pager.tabManager.getActivity("0");
		// The list loads asynchronously, so the test waits for the count instead of asserting at
		// once.
		Wait.until(() -> usable.bonusAdapter.getCount() == 1);
		assertEquals("新手红包", ((Coupon) usable.bonusAdapter.getItem(0)).getName());

		// Switches tab through the radio group as a tap would; the page for tag "1" is looked up
		// only afterwards.
		pager.tabGroup.check(R.id.tab_id1);
		AccountBonusActivity used = (AccountBonusActivity) pager.tabManager.getActivity("1");
		Wait.until(() -> used.bonusAdapter.getCount() == 1);
		assertEquals("注册红包", ((Coupon) used.bonusAdapter.getItem(0)).getName());

		pager.tabGroup.check(R.id.tab_id2);
		AccountBonusActivity expired = (AccountBonusActivity) pager.tabManager.getActivity("2");
		// An empty list gives no count to wait for, because 0 also holds before loading, so the
		// test waits for the refresh to end instead.
		Wait.until(() -> !expired.projectList.isRefreshing());
		assertEquals(0, expired.bonusAdapter.getCount());

		// The title's right button opens the coupon guide in WebNormalActivity, with the address
		// in the INTENT_DATA extra.
		pager.findViewById(R.id.title_right).performClick();
		Intent guide = shadowOf(pager).getNextStartedActivity();
		assertEquals(WebNormalActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("http://www.sample-finance.example/APP/Hc/voucher", guide.getStringExtra("INTENT_DATA"));
		// the pages close with the screen
		screen.pause().stop().destroy();
		// Only the pager was destroyed, so a destroyed first page shows that the pager ends its
		// pages' lifecycle.
		assertTrue(usable.isDestroyed());
	}

	@Test
	public void myRewardsShowTheTotalAndTheListFromInviteesInvestments() {
		// The invitee invests and the inviter earns from it, so only the invitee is funded.
		UserInfo inviter = newUser(), invitee = invitedBy(inviter);
		recharge(invitee, 2000);
		invest(invitee, 2, "2000.00", null);
		// The rewards shown below are the inviter's, so the inviter is made the current account
		// before the screen opens.
		use(inviter);

		AccountRewardsActivity rewards = open(R.id.goToMyReward, AccountRewardsActivity.class);
		Wait.until(() -> rewards.recordAdapter.getCount() == 1);
		// The total comes from the summary view and the single row from the record list; both
		// follow from the invitee's one investment.
		assertEquals("10.00", ((TextView) rewards.findViewById(R.id.rewardAmount)).getText().toString());
		assertTrue(((CashRecord) rewards.recordAdapter.getItem(0)).getRemark().contains("投资奖励"));
	}

	@Test
	public void coinsShowTheBalanceAndTheHistoryInTwoTabs() {
		// 5 coins for registering, 2 for investing 2000 (one per 1000).
		UserInfo u = newUser();
		recharge(u, 2000);
		invest(u, 2, "2000.00", null);

		// Opened only after the investment, so the screen loads both coin awards.
		AccountJiujinBActivity coins = open(R.id.goToMyJiujinB, AccountJiujinBActivity.class);
		TextView balance = (TextView) coins.findViewById(R.id.jiujinb_amount);
		// The balance fills in after setup, so the test waits on the text itself: 5 plus 2 coins
		// shows as 7.00.
		Wait.until(() -> "7.00".equals(balance.getText().toString()));
		assertEquals("累计获得7.00", ((TextView) coins.findViewById(R.id.jiujinb_all_amount)).getText().toString());

		coins.findViewById(R.id.jiujinb_todetail).performClick();
		// The detail screen is built from the intent the tap recorded, and its controller is kept
		// so the test can destroy it at the end.
		ActivityController<AccountJJBHistoryPagerActivity> screen = Robolectric
				.buildActivity(AccountJJBHistoryPagerActivity.class, shadowOf(coins).getNextStartedActivity()).setup();
		AccountJJBHistoryPagerActivity history = screen.get();
		AccountJJBHistoryActivity earned = (AccountJJBHistoryActivity) history.localActivityManager.getActivity("0");
		// Two earned records, with the registration record at position 1, after the investment
		// record.
		Wait.until(() -> earned.adapter.getCount() == 2);
		assertEquals("注册奖励", ((Transaction) earned.adapter.getItem(1)).getRemark());
		history.tabGroup.check(R.id.tab_id1);
		AccountJJBHistoryActivity exchanged = (AccountJJBHistoryActivity) history.localActivityManager.getActivity("1");
		// Same reasoning as the empty coupon tab: the test waits for the refresh to end, because a
		// count of 0 holds before loading too.
		Wait.until(() -> !exchanged.listView.isRefreshing());
		assertEquals(0, exchanged.adapter.getCount());
		screen.pause().stop().destroy();
		assertTrue(earned.isDestroyed());
	}

	@Test
	public void allCoinsExchangeIntoTheBalance() {
		newUser();
		AccountJiujinBActivity coins = open(R.id.goToMyJiujinB, AccountJiujinBActivity.class);
		// Waits until the screen holds the coin account before tapping through to the exchange
		// screen.
		Wait.until(() -> coins.jiujinAccount != null);
		coins.findViewById(R.id.jiujinb_tochange).performClick();
		AccountJiujinBChangeActivity change = Robolectric
				.buildActivity(AccountJiujinBChangeActivity.class, shadowOf(coins).getNextStartedActivity()).setup().get();

		// Change-all fills in the whole 5 coins a new user holds.
		change.findViewById(R.id.changeAll).performClick();
		assertEquals("5.00", ((EditText) change.findViewById(R.id.changeAmount)).getText().toString());
		change.findViewById(R.id.btnChange).performClick();
		// The result appears in a dialog after an asynchronous call, so the test waits for it
		// before reading the full text.
		Wait.until(() -> dialogText().contains("兑换成功"));
		assertTrue(dialogText().contains("5.00金币按1金币=1元兑换为5.00元，已转入可用余额"));
		// The exchange screen's available coins drop from 5.00 to 0.00.
		assertEquals("0.00", ((TextView) change.findViewById(R.id.availIcon)).getText().toString());
		// A newly built AccountActivity loads the summary again, so its available balance shows
		// the 5 coins exchanged at 1 to 1.
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		TextView balance = (TextView) account.findViewById(R.id.availAsset);
		Wait.until(() -> "5.00".equals(balance.getText().toString()));
	}

	@Test
	public void anExchangeIsCheckedForAnAmountAndForTheCoinsHeld() {
		newUser();
		// Built without an intent, the exchange screen's checks are tested on their own.
		AccountJiujinBChangeActivity change = Robolectric.buildActivity(AccountJiujinBChangeActivity.class).setup().get();
		EditText amount = (EditText) change.findViewById(R.id.changeAmount);

		// With an empty field the check answers at once with a toast, so no wait is needed.
		change.findViewById(R.id.btnChange).performClick();
		assertEquals("九金币金额不能为空！", ShadowToast.getTextOfLatestToast());
		// "1.2.3" is not a valid amount, so it fails the format check, again with an immediate
		// toast.
		amount.setText("1.2.3");
		change.findViewById(R.id.btnChange).performClick();
		assertEquals("请输入正确金额！", ShadowToast.getTextOfLatestToast());

		// 99 is well formed but more than the 5 coins held, so the refusal arrives in a dialog
		// after an asynchronous step.
		amount.setText("99");
		change.findViewById(R.id.btnChange).performClick();
		Wait.until(() -> dialogText().contains("可兑换金币不足"));
		ActivityController<AccountJiujinBActivity> coins = Robolectric.buildActivity(AccountJiujinBActivity.class).setup();
		// Waits until the store holds an asset summary before driving the coin screen through
		// pause and resume.
		Wait.until(() -> store().getAssetSummary() != null);
		coins.pause().resume(); // the balance the screen keeps, as on coming back to it
		// Still 5.00 after the refused exchange, so no coins were taken.
		assertEquals("5.00", ((TextView) coins.get().findViewById(R.id.jiujinb_amount)).getText().toString());
	}
}
