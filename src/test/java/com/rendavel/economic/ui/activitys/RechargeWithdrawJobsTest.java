/*
 * Drives the recharge, bank-card, withdraw and trade-password screens of the app with Robolectric,
 * and checks what each screen shows, which screen it starts next, what result code it returns and
 * what StubServer records. Setup goes through the app's own request dispatchers (cacheCards,
 * payPassword, serverBalance) and the Accounts helpers, so each test starts from a server state
 * reached by real requests rather than from hand-built objects. Screens are chained by taking the
 * intent an activity started and building the next activity from it, and results are passed back
 * with receiveResult. Asynchronous replies are awaited with Wait.until before any assertion that
 * depends on them.
 */
package com.rendavel.economic.ui.activitys;

import static com.rendavel.economic.Accounts.ID_NO;
import static com.rendavel.economic.Accounts.NAME;
import static com.rendavel.economic.Accounts.answer;
import static com.rendavel.economic.Accounts.call;
import static com.rendavel.economic.Accounts.dialogText;
import static com.rendavel.economic.Accounts.newUser;
import static com.rendavel.economic.Accounts.order;
import static com.rendavel.economic.Accounts.recharge;
import static com.rendavel.economic.Accounts.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.data.bean.IdentityVerifyRequest;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.data.bean.WithdrawRequest;
import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.database.entity.BankCard2;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Recharge, bank cards, withdraw and trade password against the replacement server and the payment stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RechargeWithdrawJobsTest {
	/**
	 * The JSON payment reply set in boundCardRechargePaidReturns13 before the click; with it the
	 * bound-card recharge ends in the success dialog, while
	 * lianLianUnpaidShowsRetryHelpAndReports, which sets no reply, ends in the failure dialog.
	 */
	private static final String PAID = "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"result_pay\":\"SUCCESS\"}";
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * FreshApp is a rule, so it wraps each test; the store, the logged-in account and the cached
	 * cards that the tests read through store() start from its state.
	 */
	@Rule
	public final FreshApp fresh = new FreshApp();

	// ------------------------------------------------------------ setup through the app's own classes

	private static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup() runs create, start and resume, so the returned activity has already drawn its
		// views and sent any requests it makes on start.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Starts the activity the given one asked for (the next one it started). */
	private static Activity follow(Activity from) {
		// getNextStartedActivity removes the intent from the queue, unlike started(), which only
		// peeks; a later follow or started call sees the next one.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		try {
			// The target class is loaded from the intent's component name, so the helper works for
			// any screen without a per-screen branch; a name that is not an Activity fails in
			// asSubclass.
			return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** The user's cards from the server (202), cached the way RechargeNavigator.onQueryResult does. For setup. */
	private void cacheCards(UserInfo user) {
		ProjectIdParams params = new ProjectIdParams();
		params.setFId(user.getUid());
		// Request 202 returns the user's cards as JSON, which BankCard2.parseList turns into the
		// list that is saved.
		String cards = call(a -> new FundRequestDispatcher().dispatchHttp(a, 202, params, user.getToken()));
		// Clearing first leaves only this user's cards in the cache, which matters in
		// withdrawChecksBalancePasswordCardAndFee, where two users' cards are cached one after the
		// other.
		store().clearBankCards();
		store().saveBankCards(user.getUid(), BankCard2.parseList(cards));
	}

	/** The trade password set through 118 and 119, kept on the account as AccountPayPsdSetRequestCallback does. For setup. */
	private void payPassword(UserInfo user, String password) {
		IdentityVerifyRequest v = new IdentityVerifyRequest();
		v.setUserId("" + user.getUid());
		v.setName(NAME);
		v.setIdCard(ID_NO);
		RequestDispatcher d = new RequestDispatcher();
		// Request 118 sends the real-name check, which also makes StubServer issue a code to the
		// user's phone; 119 then needs that code.
		call(a -> d.dispatchUser(context, a, 118, v, user.getToken()));
		v.setVcode(StubServer.lastCode(user.getCellphone()));
		// The password is signed with the user name, not sent as typed.
		v.setPayPsd(BaseHttpRequest.buildSignature(user.getUserName(), password));
		call(a -> d.dispatchUser(context, a, 119, v, user.getToken()));
		// The call goes around the activities, so the pay-password flag is set and saved here by
		// hand; the withdraw screens read it from the stored account.
		user.setPayPsdFlag(true);
		store().saveAccount(user);
	}

	/** The available balance the server reports (12), as the account screens read it. */
	private static String serverBalance(UserInfo user) {
		AccountOverview o = new AccountOverview();
		// Request 12 is answered with the account overview, and only its available asset is used.
		o.fromJsonString(call(a -> new ProjectRequestDispatcher().dispatchHttp(a, 12, user.getUid(), user.getToken())));
		// Formatted the way the screens show money, for example 12.34 as "12.34" and 0 as "0.00",
		// so the string can be compared with on-screen text.
		return MoneyFormatter.format(o.getAvailAsset());
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Clicks the dialog button with this label. */
	private static void clickDialog(String label) {
		// Dialog buttons are found by their label rather than by id, through the recursive search
		// below.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
	}

	private static boolean click(View v, String label) {
		// Depth-first: the first shown TextView whose text equals the label is clicked, and the
		// search stops there; hidden views are skipped even if their text matches.
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.isShown()) {
			v.performClick();
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (click(((ViewGroup) v).getChildAt(i), label)) {
					return true;
				}
			}
		}
		// False when nothing matched; clickDialog ignores this result.
		return false;
	}

	private static String started(Activity from) {
		// Peeks without consuming, so it can be polled in Wait.until and asserted on before follow
		// takes the intent.
		Intent next = shadowOf(from).peekNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Fills the first-recharge form and submits it. */
	private static void firstRecharge(Activity first, String card, String amount) {
		// The fields are filled in the order the screen checks them, so a full form passes every
		// empty-field check.
		type(first, R.id.realName, NAME);
		type(first, R.id.idNo, ID_NO);
		type(first, R.id.cardNo, card);
		type(first, R.id.amount, amount);
		first.findViewById(R.id.btnRecharge).performClick();
	}


	// ------------------------------------------------------------ jobs

	/** From the balance screen: no card → 202 → first recharge; a card on the server → 202 → second; cached → second; logged out → login. */
	@Test
	public void rechargeStartsByLoginAndCards() {
		UserInfo user = newUser();
		AccountAvailAssetActivity balance = start(AccountAvailAssetActivity.class, new Intent());
		click(balance, R.id.recharge);
		// With no card cached the screen first asks the server (202), so the next screen starts
		// only after the reply arrives.
		Wait.until(() -> started(balance) != null);
		assertEquals(AccountRechargeFirstActivity.class.getName(), follow(balance).getClass().getName());
		// The completed order gives the user a card on the server but not in the cache, so this
		// click again goes through 202 and then leads to the second recharge screen.
		order(user, "6222020000001234", 1);
		click(balance, R.id.recharge);
		Wait.until(() -> started(balance) != null);
		assertEquals(AccountRechargeSecondActivity.class.getName(), started(balance));
		// Consumes the pending intent so the next peek sees only what the following click starts.
		shadowOf(balance).getNextStartedActivity();
		click(balance, R.id.recharge);
		// No Wait here: the card from the 202 reply is now cached, so the screen starts at once.
		assertEquals(AccountRechargeSecondActivity.class.getName(), started(balance));
		shadowOf(balance).getNextStartedActivity();
		store().clearAccount();
		click(balance, R.id.recharge);
		// With the account cleared the click leads to the phone-input login screen before any card
		// check.
		assertEquals(InputPhoneActivity.class.getName(), started(balance));
	}

	/** Each empty field gives the code's message in order; a full form sends 201 with the amount in cents. */
	@Test
	public void firstRechargeChecksFieldsAndSendsCents() {
		UserInfo user = newUser();
		AccountRechargeFirstActivity first = start(AccountRechargeFirstActivity.class, new Intent());
		click(first, R.id.btnRecharge);
		assertTrue(dialogText().contains("姓名不能为空！"));
		type(first, R.id.realName, NAME);
		click(first, R.id.btnRecharge);
		assertTrue(dialogText().contains("身份证不能为空！"));
		type(first, R.id.idNo, ID_NO);
		click(first, R.id.btnRecharge);
		assertTrue(dialogText().contains("银行卡号不能为空！"));
		type(first, R.id.cardNo, "6222020000001234");
		click(first, R.id.btnRecharge);
		assertTrue(dialogText().contains("充值金额不能为空！"));
		// more cents than an int holds would wrap to another amount
		type(first, R.id.amount, "50000000");
		click(first, R.id.btnRecharge);
		assertTrue(dialogText().contains("请输入正确金额！"));
		// A lone dot has no digits and gets the same wrong-amount message.
		type(first, R.id.amount, ".");
		click(first, R.id.btnRecharge);
		assertTrue(dialogText().contains("请输入正确金额！"));
		// No order exists yet, which shows that none of the rejected forms reached the server.
		assertNull(StubServer.lastRechargeOrder(user.getCellphone()));
		type(first, R.id.amount, "12.34");
		click(first, R.id.btnRecharge);
		Wait.until(() -> StubServer.lastRechargeOrder(user.getCellphone()) != null);
		// 12.34 entered is credited as 12.34 once the order completes, so the amount survives the
		// conversion to cents and back.
		assertTrue(StubServer.completeRecharge(StubServer.lastRechargeOrder(user.getCellphone())));
		assertEquals("12.34", serverBalance(user));
	}

	/** LianLian unpaid: the failure dialog (重试, 帮助), the failed recharge reported (225), the order not credited by itself. */
	@Test
	public void lianLianUnpaidShowsRetryHelpAndReports() throws Exception {
		UserInfo user = newUser();
		AccountRechargeFirstActivity first = start(AccountRechargeFirstActivity.class, new Intent());
		firstRecharge(first, "6222020000001234", "100");
		Wait.until(() -> dialogText().contains("重试"));
		assertTrue(dialogText(), dialogText().contains("支付失败") && dialogText().contains("帮助"));
		String order = StubServer.lastRechargeOrder(user.getCellphone());
		// The failure report (225) is sent by a started service, which Robolectric runs only when
		// asked to.
		Wait.runStartedServices();
		Wait.until(() -> StubServer.rechargeError(order) != null);
		// The reported error carries the payment result code from the unpaid answer.
		assertTrue(StubServer.rechargeError(order).contains("9999"));
		assertEquals("0.00", serverBalance(user));
		// An unpaid recharge sets no result code, so the screen before it sees 0.
		assertEquals(0, shadowOf(first).getResultCode());
		clickDialog("帮助");
		Intent help = shadowOf(first).getNextStartedActivity();
		assertEquals(WebNormalActivity.class.getName(), help.getComponent().getClassName());
		// The help button opens a web page whose address is passed in INTENT_DATA.
		assertEquals("http://www.site.example/zt/dewxts/", help.getStringExtra("INTENT_DATA"));
	}

	/** LianLian paid: the bound card shown, 204 sent, success shown and result 13; the test's completion credits it. */
	@Test
	public void boundCardRechargePaidReturns13() {
		UserInfo user = newUser();
		order(user, "6222020000001234", 1);
		AccountRechargeSecondActivity second = start(AccountRechargeSecondActivity.class, new Intent());
		// With no card cached the second recharge screen finishes as soon as it starts; it needs
		// cacheCards first.
		assertTrue(second.isFinishing());
		cacheCards(user);
		second = start(AccountRechargeSecondActivity.class, new Intent());
		assertEquals("工商银行", text(second, R.id.cardName));
		assertEquals("尾号（1234）", text(second, R.id.cardCode));
		// The limit text comes with the card's bank, as the server lists it for that card.
		assertEquals("单笔5万元，单日5万元", text(second, R.id.limitDesc));
		click(second, R.id.btnRecharge);
		assertTrue(dialogText().contains("金额不能为空！"));
		com.yintong.a.a.b.setAnswer(PAID);
		type(second, R.id.amount, "50");
		String before = StubServer.lastRechargeOrder(user.getCellphone());
		click(second, R.id.btnRecharge);
		Wait.until(() -> dialogText().contains("充值成功"));
		assertTrue(dialogText().contains("您已经通过连连充值成功！"));
		assertEquals(13, shadowOf(second).getResultCode());
		String order = StubServer.lastRechargeOrder(user.getCellphone());
		// The click placed a new order, so the order seen after it differs from the one placed by
		// order().
		assertTrue(!order.equals(before));
		// A paid answer does not credit the balance; only completeRecharge does, as the next two
		// lines show.
		assertEquals("0.00", serverBalance(user));
		assertTrue(StubServer.completeRecharge(order));
		assertEquals("50.00", serverBalance(user));
	}

	/** Payeco: the add-card screen gets the amount typed; its card's bank pays through Payeco: unpaid → failure and 225; paid → success, 13. */
	@Test
	public void addCardRechargeThroughPayeco() throws Exception {
		UserInfo user = newUser();
		order(user, "6222020000001234", 1);
		cacheCards(user);
		AccountRechargeSecondActivity second = start(AccountRechargeSecondActivity.class, new Intent());
		type(second, R.id.amount, "20");
		click(second, R.id.cardAddOut);
		Activity add = follow(second);
		assertEquals(AccountRechargeAddBankActivity.class, add.getClass());
		// The amount typed on the second screen is carried over to the add-card screen.
		assertEquals("20", text(add, R.id.amount));
		click(add, R.id.btnRecharge);
		assertTrue(dialogText().contains("银行卡号不能为空！"));
		type(add, R.id.cardNo, "6225880000005678");
		click(add, R.id.btnRecharge);
		// A card of this bank is paid through the Payeco plugin, whose loading activity is started
		// with the request in upPay.Req.
		Wait.until(() -> "com.payeco.android.plugin.PayecoPluginLoadingActivity".equals(started(add)));
		Intent payeco = shadowOf(add).getNextStartedActivity();
		String order = StubServer.lastRechargeOrder(user.getCellphone());
		// The request names the order StubServer recorded, which ties the plugin payment to that
		// order.
		assertTrue(payeco.getStringExtra("upPay.Req").contains(order));
		Robolectric.buildActivity(com.payeco.android.plugin.PayecoPluginLoadingActivity.class, payeco).setup();
		Wait.until(() -> dialogText().contains("重试"));
		assertTrue(dialogText().contains("支付未完成"));
		Wait.runStartedServices();
		Wait.until(() -> StubServer.rechargeError(order) != null);
		// Retry closes the dialog and leaves the form filled, so a second click can pay again.
		clickDialog("重试");
		// From here on the plugin answers paid, so the second attempt ends in the success dialog.
		com.payeco.android.plugin.PayecoPluginLoadingActivity.setAnswerPaid(true);
		click(add, R.id.btnRecharge);
		Wait.until(() -> started(add) != null);
		Robolectric.buildActivity(com.payeco.android.plugin.PayecoPluginLoadingActivity.class, shadowOf(add).getNextStartedActivity()).setup();
		Wait.until(() -> dialogText().contains("充值成功"));
		assertTrue(dialogText().contains("您已经通过易联充值成功！"));
		assertEquals(13, shadowOf(add).getResultCode());
		assertTrue(StubServer.completeRecharge(StubServer.lastRechargeOrder(user.getCellphone())));
		assertEquals("20.00", serverBalance(user));
	}

	/** The prefix rule: more than 8 digits asks the bank (16 via AsyncService key 3); an answer for a number no longer typed is dropped; 8 or fewer clears. */
	@Test
	public void cardLookupShowsBankWhilePrefixMatches() {
		newUser();
		// A one-element array, because a variable captured by the anonymous receiver must be
		// effectively final.
		int[] answers = { 0 };
		context.registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				answers[0]++;
			}
		}, new android.content.IntentFilter("com.rendavel.economic.ACTION_ASYNC_KEY_BANKCHECK"));
		AccountRechargeFirstActivity first = start(AccountRechargeFirstActivity.class, new Intent());
		// Nine digits, more than eight, so typing starts AsyncService with key 3 to ask for the
		// bank.
		type(first, R.id.cardNo, "622848000");
		Intent stale = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(3, stale.getIntExtra("async_key", 0));
		// A second nine-digit number replaces the first before its answer arrives.
		type(first, R.id.cardNo, "622202000");
		Intent current = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The older request is run first, so its broadcast reaches the screen while a different
		// number is typed.
		Robolectric.buildService(com.rendavel.economic.services.AsyncService.class, stale).create().startCommand(0, 1);
		Wait.until(() -> answers[0] == 1);
		// The answer was counted by the receiver but dropped by the screen, since it was for the
		// number no longer in the field.
		assertEquals("", text(first, R.id.limitDesc));
		Robolectric.buildService(com.rendavel.economic.services.AsyncService.class, current).create().startCommand(0, 1);
		Wait.until(() -> text(first, R.id.limitDesc).length() > 0);
		assertEquals("工商银行：单笔5万元，单日5万元", text(first, R.id.limitDesc));
		// Eight digits clears the bank text at once and starts no lookup, as the null below shows.
		type(first, R.id.cardNo, "62220200");
		assertEquals("", text(first, R.id.limitDesc));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/** The card list (cached, then 202); a pick is kept in KEY_BANK_SELECTED and returned (10) to the recharge screen. */
	@Test
	public void bankListPicksCard() {
		UserInfo user = newUser();
		order(user, "6222020000001111", 1);
		order(user, "6217000000002222", 1);
		cacheCards(user);
		AccountRechargeSecondActivity second = start(AccountRechargeSecondActivity.class, new Intent());
		click(second, R.id.cardName);
		Intent listIntent = shadowOf(second).getNextStartedActivity();
		AccountBankListActivity list = start(AccountBankListActivity.class, listIntent);
		ListView view = (ListView) list.findViewById(R.id.projectList);
		// The adapter fills after the list loads, so the test waits for both cards.
		Wait.until(() -> list.bankAdapter.getCount() == 2);
		int position = -1;
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			Object item = view.getAdapter().getItem(i);
			// Keeps the index of the last BankCard2 whose tail is 2222; position stays -1 if none
			// matches.
			position = item instanceof BankCard2 && "2222".equals(((BankCard2) item).getAccountTail()) ? i : position;
		}
		view.performItemClick(null, position, 0);
		assertEquals(10, shadowOf(list).getResultCode());
		BankCard2 picked = (BankCard2) shadowOf(list).getResultIntent().getSerializableExtra("RESULT_DATA");
		// The pick is kept as the card id under KEY_BANK_SELECTED, which later screens read.
		assertEquals(picked.getCardId(), SharedPrefsUtil.loadPreference(context, "KEY_BANK_SELECTED", -1));
		// The list's result is handed back by hand, as the system would on return.
		shadowOf(second).receiveResult(listIntent, 10, shadowOf(list).getResultIntent());
		assertEquals("建设银行", text(second, R.id.cardName));
		assertEquals("尾号（2222）", text(second, R.id.cardCode));
		// A fresh recharge screen still shows card 2222, so the choice survives through the
		// preference, not only through the result.
		AccountRechargeSecondActivity again = start(AccountRechargeSecondActivity.class, new Intent());
		assertEquals("尾号（2222）", text(again, R.id.cardCode));
	}

	/** The balance screen opens the large online-bank recharge page. */
	@Test
	public void largeRechargePage() {
		newUser();
		AccountAvailAssetActivity balance = start(AccountAvailAssetActivity.class, new Intent());
		click(balance, R.id.recharge_large);
		Activity large = follow(balance);
		assertEquals(AccountRechargeLargeActivity.class, large.getClass());
		assertEquals("网银大额充值", text(large, R.id.title));
	}

	/** From the balance screen: no cached card → 203 → withdraw; max (205), each empty field, "全提", check (229) → ensure, submit (230) → ok, 13; the balance debited. */
	@Test
	public void withdrawFromBalanceToOk() {
		UserInfo user = newUser();
		recharge(user, 100);
		payPassword(user, "135790");
		AccountAvailAssetActivity balance = start(AccountAvailAssetActivity.class, new Intent());
		// The overview is loaded after the screen starts; clicking before it is cached would give
		// a different route.
		Wait.until(() -> store().getAccountOverview(user.getUid()) != null);
		click(balance, R.id.withdraw);
		Wait.until(() -> started(balance) != null);
		AccountWithDrawActivity withdraw = (AccountWithDrawActivity) follow(balance);
		Wait.until(() -> text(withdraw, R.id.maxmount).contains("元"));
		assertEquals("本次最多可提现100.00元", text(withdraw, R.id.maxmount));
		assertEquals("工商银行", text(withdraw, R.id.cardName));
		click(withdraw, R.id.btnWithDraw);
		assertTrue(dialogText().contains("金额不能为空！"));
		click(withdraw, R.id.drawAll);
		// The withdraw-all button fills in the whole available 100.00.
		assertEquals("100.00", text(withdraw, R.id.amount));
		click(withdraw, R.id.btnWithDraw);
		assertTrue(dialogText().contains("交易密码不能为空！"));
		// The code issued so far, compared below to show that resending issues a new one.
		String payCode = StubServer.lastCode(user.getCellphone());
		click(withdraw, R.id.btnRegetVerify);
		Wait.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!payCode.equals(StubServer.lastCode(user.getCellphone())));
		type(withdraw, R.id.payPsd, "135790");
		click(withdraw, R.id.btnWithDraw);
		Wait.until(() -> started(withdraw) != null);
		Activity ensure = follow(withdraw);
		assertEquals(AccountWithdrawEnsureActivity.class, ensure.getClass());
		assertEquals("100.00", text(ensure, R.id.amoutWD));
		assertEquals("0.00", text(ensure, R.id.feeWD));
		// No withdrawal yet this month, so all three free withdrawals remain and the fee is 0.00.
		assertEquals("本月还可免费提现3次", text(ensure, R.id.freeTimeWD));
		assertEquals("****1234", text(ensure, R.id.bankUserWD));
		assertEquals("工商银行", text(ensure, R.id.bankInfoWD));
		click(ensure, R.id.btnWithDraw);
		Wait.until(() -> started(ensure) != null);
		Activity ok = follow(ensure);
		assertEquals(AccountWithdrawOkActivity.class, ok.getClass());
		assertEquals("100.00", text(ok, R.id.amoutWD));
		assertEquals("****1234", text(ok, R.id.bankCodeWD));
		assertEquals("工商银行", text(ok, R.id.bankNameWD));
		click(ok, R.id.btnWithDraw);
		// Finishing the done screen returns result code 13 and closes it.
		assertEquals(13, shadowOf(ok).getResultCode());
		assertTrue(ok.isFinishing());
		// The 100 recharged is fully debited once the withdrawal is submitted.
		assertEquals("0.00", serverBalance(user));
	}

	/** Withdraw routes: a card but no trade password → the real-name check (INTENT_DATA1 0); no card (203 finds none) → the same screen, which offers a first recharge. */
	@Test
	public void withdrawWithoutPasswordOrCardGoesToVerify() {
		UserInfo user = newUser();
		AccountAvailAssetActivity balance = start(AccountAvailAssetActivity.class, new Intent());
		click(balance, R.id.withdraw);
		Wait.until(() -> started(balance) != null);
		Intent verify = shadowOf(balance).getNextStartedActivity();
		assertEquals(AccountPayPsdVerifyActivity.class.getName(), verify.getComponent().getClassName());
		// Started from the intent of a user without a card.
		AccountPayPsdVerifyActivity noCard = start(AccountPayPsdVerifyActivity.class, verify);
		assertTrue(dialogText().contains("您还未通过实名认证"));
		// Confirming the not-verified dialog sends the user to the first recharge screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogEnsure).performClick();
		assertEquals(AccountRechargeFirstActivity.class.getName(), shadowOf(noCard).getNextStartedActivity().getComponent().getClassName());
		order(user, "6222020000001234", 1);
		click(balance, R.id.withdraw);
		Wait.until(() -> started(balance) != null);
		verify = shadowOf(balance).getNextStartedActivity();
		assertEquals(AccountPayPsdVerifyActivity.class.getName(), verify.getComponent().getClassName());
		// The card route passes INTENT_DATA1 0 and the card list in INTENT_DATA, here the one card
		// of the completed order.
		assertEquals(0, verify.getIntExtra("INTENT_DATA1", -1));
		assertEquals(1, ((java.util.ArrayList<?>) verify.getSerializableExtra("INTENT_DATA")).size());
	}

	/** Name and ID checked (messages, then the server's real-name match, 118), then code and the password pair (119); result 10, the flag kept, and the password works for a withdraw check. */
	@Test
	public void tradePasswordSetAfterRealNameAndCode() {
		UserInfo user = newUser();
		recharge(user, 10);
		cacheCards(user);
		// The same extras the withdraw route passes: the cached cards and INTENT_DATA1 0.
		Intent intent = new Intent().putExtra("INTENT_DATA", store().queryBankCards(user.getUid())).putExtra("INTENT_DATA1", 0);
		AccountPayPsdVerifyActivity verify = start(AccountPayPsdVerifyActivity.class, intent);
		click(verify, R.id.btnNext);
		assertTrue(dialogText().contains("姓名不能为空！"));
		type(verify, R.id.realName, "李四");
		click(verify, R.id.btnNext);
		assertTrue(dialogText().contains("身份证号不能为空！"));
		type(verify, R.id.idNo, ID_NO);
		click(verify, R.id.btnNext);
		// A name that does not match the ID number is rejected by the server's real-name check
		// (118), so the test waits for its reply.
		Wait.until(() -> dialogText().contains("不一致"));
		type(verify, R.id.realName, NAME);
		click(verify, R.id.btnNext);
		Wait.until(() -> started(verify) != null);
		Intent setIntent = shadowOf(verify).getNextStartedActivity();
		AccountPayPsdSetActivity set = start(AccountPayPsdSetActivity.class, setIntent);
		click(set, R.id.btnNext);
		assertTrue(dialogText().contains("请输入验证码！"));
		// Picks a code that surely differs from the one issued: "111111" if the issued code is
		// "000000", else "000000".
		type(set, R.id.verifyCode, "000000".equals(StubServer.lastCode(user.getCellphone())) ? "111111" : "000000");
		click(set, R.id.btnNext);
		assertTrue(dialogText().contains("请输入交易密码！"));
		type(set, R.id.payPsd1, "135790");
		click(set, R.id.btnNext);
		assertTrue(dialogText().contains("请再次输入交易密码！"));
		type(set, R.id.payPsd2, "135791");
		click(set, R.id.btnNext);
		assertTrue(dialogText().contains("两次密码不一致！"));
		type(set, R.id.payPsd2, "135790");
		click(set, R.id.btnNext);
		// The local checks pass and the wrong code is rejected by the server (119).
		Wait.until(() -> dialogText().contains("验证码错误"));
		type(set, R.id.verifyCode, StubServer.lastCode(user.getCellphone()));
		click(set, R.id.btnNext);
		Wait.until(() -> set.isFinishing());
		assertEquals(10, shadowOf(set).getResultCode());
		assertTrue(store().getAccount().getPayPsdFlag());
		// The set screen's result 10 is passed back, after which the verify screen also returns 10
		// and finishes.
		shadowOf(verify).receiveResult(setIntent, 10, null);
		assertEquals(10, shadowOf(verify).getResultCode());
		assertTrue(verify.isFinishing());
		WithdrawRequest check = new WithdrawRequest();
		check.setUserId(user.getUid());
		check.setAmount(10.0);
		check.setBankCardId(((BankCard2) store().queryBankCards(user.getUid()).get(0)).getCardId());
		// The check uses the password just set, encrypted with the user's key as the withdraw
		// screen sends it.
		check.setPayPassword(BaseHttpRequest.encryptPassword(user.getEncryptKey(), "135790"));
		call(a -> new FundRequestDispatcher().dispatchHttps(context, a, 229, check, user.getToken()));
	}

	// ------------------------------------------------------------ rules

	/** The withdraw checks: amount format, balance, trade password and card ownership; after the free withdrawals of the month the fee is charged and shown. */
	@Test
	public void withdrawChecksBalancePasswordCardAndFee() {
		UserInfo other = newUser();
		// A second user with a card, used at the end to ask for a withdraw to a card this user
		// does not own.
		order(other, "6222020000009999", 1);
		UserInfo user = newUser();
		recharge(user, 100);
		payPassword(user, "135790");
		cacheCards(user);
		int card = ((BankCard2) store().queryBankCards(user.getUid()).get(0)).getCardId();
		// Three withdrawals of 1.00 each use up the month's free withdrawals before the screen
		// opens.
		for (int i = 0; i < 3; i++) {
			WithdrawRequest one = new WithdrawRequest();
			one.setUserId(user.getUid());
			one.setAmount(1.0);
			one.setBankCardId(card);
			one.setPayPassword(BaseHttpRequest.encryptPassword(user.getEncryptKey(), "135790"));
			call(a -> new FundRequestDispatcher().dispatchHttps(context, a, 230, one, user.getToken()));
		}
		AccountWithDrawActivity withdraw = start(AccountWithDrawActivity.class, new Intent().putExtra("INTENT_DATA", user));
		Wait.until(() -> text(withdraw, R.id.maxmount).contains("元"));
		// The asserted numbers add up: 100 − 3 × 1 leaves 97, of which 95 can be withdrawn with
		// the 2.00 fee shown below.
		assertEquals("本次最多可提现95.00元", text(withdraw, R.id.maxmount));
		type(withdraw, R.id.payPsd, "135790");
		type(withdraw, R.id.amount, ".");
		click(withdraw, R.id.btnWithDraw);
		assertTrue(dialogText().contains("请输入正确金额！"));
		// 96 passes the local check and is refused by the server as more than the available
		// balance.
		type(withdraw, R.id.amount, "96");
		click(withdraw, R.id.btnWithDraw);
		Wait.until(() -> dialogText().contains("可用余额不足"));
		type(withdraw, R.id.amount, "95");
		type(withdraw, R.id.payPsd, "135791");
		click(withdraw, R.id.btnWithDraw);
		Wait.until(() -> dialogText().contains("支付密码错误"));
		type(withdraw, R.id.payPsd, "135790");
		click(withdraw, R.id.btnWithDraw);
		Wait.until(() -> started(withdraw) != null);
		Activity ensure = follow(withdraw);
		assertEquals("2.00", text(ensure, R.id.feeWD));
		assertEquals("本月还可免费提现0次", text(ensure, R.id.freeTimeWD));
		click(ensure, R.id.btnWithDraw);
		Wait.until(() -> started(ensure) != null);
		// Withdrawing 95 with a 2.00 fee takes the whole 97, leaving 0.00.
		assertEquals("0.00", serverBalance(user));
		cacheCards(other);
		WithdrawRequest foreign = new WithdrawRequest();
		foreign.setUserId(user.getUid());
		foreign.setAmount(1.0);
		foreign.setBankCardId(((BankCard2) store().queryBankCards(other.getUid()).get(0)).getCardId());
		foreign.setPayPassword(BaseHttpRequest.encryptPassword(user.getEncryptKey(), "135790"));
		// The request uses this user's token and password with the other user's card id, and the
		// server refuses it by the card's owner.
		assertEquals("银行卡不存在", answer(a -> new FundRequestDispatcher().dispatchHttps(context, a, 229, foreign, user.getToken())).getMsg());
	}
}
