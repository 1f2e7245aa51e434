package com.rendavel.economic.ui.activitys;

import static com.rendavel.economic.Accounts.call;
import static com.rendavel.economic.Accounts.dialogText;
import static com.rendavel.economic.Accounts.newPhone;
import static com.rendavel.economic.Accounts.newUser;
import static com.rendavel.economic.Accounts.recharge;
import static com.rendavel.economic.Accounts.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.data.bean.PagedRawResponse;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.ProjectRequestDispatcher;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** Project detail, earnings estimate, invest and coupons against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ProjectInvestJobsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Rule
	public final FreshApp fresh = new FreshApp();

	// ------------------------------------------------------------ setup through the app's own classes

	/** The first project of the list in this status (1 预告中, 2 投标中, 3 已满标), as the list screen gets it. */
	private static InvestProject project(int status) {
		String page = call(a -> new ProjectRequestDispatcher().dispatchProjectRequest(a, 0, "0", String.valueOf(status), "1"));
		PagedRawResponse paged = new PagedRawResponse();
		paged.fromJsonString(page);
		ArrayList<InvestProject> list = InvestProject.parseList(paged.getRows());
		assertTrue(list.size() > 0);
		return list.get(0);
	}

	private static Intent detailIntent(InvestProject p) {
		return new Intent(RuntimeEnvironment.getApplication(), WebProjectDetailActivity.class)
				.putExtra("INTENT_DATA", "http://www.lending-platform.example/APP/Detail/index?id=" + p.getProjectId12())
				.putExtra("INTENT_DATA1", p);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void settle() {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	// ------------------------------------------------------------ jobs

	/** The detail loads the project (2) and the balance (12); an open project offers 立即投资. */
	@Test
	public void detailShowsProjectBalanceAndBuyBar() {
		UserInfo user = newUser();
		recharge(user, 5000);
		InvestProject open = project(2);
		WebProjectDetailActivity detail = Robolectric.buildActivity(WebProjectDetailActivity.class, detailIntent(open)).setup().get();
		Wait.until(() -> text(detail, R.id.proinvestLimit).contains("5000.00"));
		assertEquals("您的可用余额为：5000.00元", text(detail, R.id.proinvestLimit));
		Wait.until(() -> detail.project.getTimestamp() != null);
		assertEquals(open.getName(), com.rendavel.economic.data.facade.DataManager.getInstance(context)
				.getItemById(open.getProjectId12(), false).getName()); // type 2 saved the project
		assertEquals(View.VISIBLE, detail.findViewById(R.id.webBottom).getVisibility());
		assertEquals("立即投资", text(detail, R.id.btnBuy));
		detail.findViewById(R.id.btnBuy).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.investHide).getVisibility());
		assertEquals("确定", text(detail, R.id.btnBuy));
		// In the amount field: the server's estimate for 1000 yuan
		((EditText) detail.findViewById(R.id.investNum)).setText("1000");
		settle();
		Wait.until(() -> !"0元".equals(text(detail, R.id.earn)));
		assertEquals(interest("1000", open) + "元", text(detail, R.id.earn));
		detail.findViewById(R.id.btnBuy).performClick();
		Intent invest = shadowOf(detail).getNextStartedActivity();
		assertEquals(ProjectInvestActivity.class.getName(), invest.getComponent().getClassName());
		assertEquals("1000", invest.getStringExtra("INTENT_DATA1"));
	}

	/** Opens the detail of this project, shows the amount panel and types the amount. */
	private static WebProjectDetailActivity detailWithAmount(InvestProject p, String amount) {
		WebProjectDetailActivity detail = Robolectric.buildActivity(WebProjectDetailActivity.class, detailIntent(p)).setup().get();
		Wait.until(() -> "投标中".equals(detail.project.getStatusDis()) && detail.project.getTimestamp() != null);
		detail.findViewById(R.id.btnBuy).performClick();
		((EditText) detail.findViewById(R.id.investNum)).setText(amount);
		return detail;
	}

	/** The invest screen as the detail's 确定 opens it, with its first loads (213, 12, 2) answered. */
	private static ActivityController<ProjectInvestActivity> investScreen(InvestProject p, String amount) {
		WebProjectDetailActivity detail = detailWithAmount(p, amount);
		detail.findViewById(R.id.btnBuy).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		ActivityController<ProjectInvestActivity> c = Robolectric.buildActivity(ProjectInvestActivity.class, intent).setup();
		ProjectInvestActivity invest = c.get();
		answered(invest);
		return c;
	}

	/** Waits until the invest screen's requests have all been answered. */
	private static void answered(ProjectInvestActivity invest) {
		Wait.until(() -> invest.investResponseListener != null
				&& ((com.rendavel.economic.data.task.base.AbstractRequestCallback) invest.investResponseListener).requestCount == 0);
	}

	/** The detail's 收益计算 opens the forecast screen, which checks the amount and shows the server's estimate. */
	@Test
	public void forecastChecksAmountAndShowsEstimate() {
		InvestProject open = project(2);
		WebProjectDetailActivity detail = Robolectric.buildActivity(WebProjectDetailActivity.class, detailIntent(open)).setup().get();
		detail.findViewById(R.id.preIntrest).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		ProjectForeCastActivity forecast = Robolectric.buildActivity(ProjectForeCastActivity.class, intent).setup().get();
		assertEquals(open.getName(), text(forecast, R.id.projectName));
		forecast.findViewById(R.id.btnCompute).performClick();
		assertTrue(dialogText().contains("请输入投资本金！"));
		((EditText) forecast.findViewById(R.id.investNum)).setText(".");
		forecast.findViewById(R.id.btnCompute).performClick();
		assertTrue(dialogText().contains("请输入正确的投资金额！"));
		((EditText) forecast.findViewById(R.id.investNum)).setText("12000");
		forecast.findViewById(R.id.btnCompute).performClick();
		Wait.until(() -> text(forecast, R.id.computeResult).length() > 0);
		assertEquals(interest("12000", open), text(forecast, R.id.computeResult));
	}

	/** amount * rate% * months / 12, the estimate the server states. */
	private static String interest(String amount, InvestProject p) {
		return new java.math.BigDecimal(amount).multiply(new java.math.BigDecimal(String.valueOf(p.getAnnualInterestRate())))
				.multiply(java.math.BigDecimal.valueOf(p.getBorrowInterval()))
				.divide(java.math.BigDecimal.valueOf(1200), 2, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	/** Invest from the detail; the server debits the balance, raises the project, and the result 13 goes back. */
	@Test
	public void investDebitsBalanceAndReturnsResult13() {
		UserInfo user = newUser();
		recharge(user, 3000);
		InvestProject open = project(2);
		ProjectInvestActivity invest = investScreen(open, "1000").get();
		assertEquals("3000.00元", text(invest, R.id.availAsset));
		assertEquals(open.getName(), text(invest, R.id.projectName));
		assertEquals(View.VISIBLE, invest.findViewById(R.id.bonusUseOut).getVisibility());
		invest.findViewById(R.id.btnInvest).performClick();
		Wait.until(() -> shadowOf(invest).getResultCode() == 13 && ShadowDialog.getLatestDialog() != null);
		assertTrue(dialogText(), dialogText().contains("投资成功！您已成功投资" + open.getName() + " 1000.00元"));
		Wait.until(() -> "2000.00元".equals(text(invest, R.id.availAsset)));
		InvestProject after = project(2);
		assertEquals(open.getAlreadyFinancingAmount().add(new java.math.BigDecimal(1000)).doubleValue(),
				after.getAlreadyFinancingAmount().doubleValue(), 0.001);
		// the screen reloads the project (2) and shows what remains
		Wait.until(() -> text(invest, R.id.financingRemain).equals(MoneyFormatter.format(after.getRemainAmount()) + "元"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogEnsure).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(invest.isFinishing());
	}

	/** An amount above the balance offers to recharge; the offer opens the recharge screen. */
	@Test
	public void amountAboveBalanceOffersRecharge() {
		UserInfo user = newUser();
		recharge(user, 200);
		ProjectInvestActivity invest = investScreen(project(2), "1000").get();
		assertTrue(dialogText().contains("您的账户余额不足，你要去充值吗？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogEnsure).performClick();
		Wait.until(() -> shadowOf(invest).peekNextStartedActivity() != null);
		assertEquals(AccountRechargeSecondActivity.class.getName(),
				shadowOf(invest).getNextStartedActivity().getComponent().getClassName());
	}

	/** The agreement opens in the dialog web page; its confirm button closes it. */
	@Test
	public void agreementOpensInWebDialog() {
		newUser();
		InvestProject open = project(2);
		ProjectInvestActivity invest = investScreen(open, "100").get();
		invest.findViewById(R.id.checkReadOut).performClick();
		Intent intent = shadowOf(invest).getNextStartedActivity();
		WebDialogActivity page = Robolectric.buildActivity(WebDialogActivity.class, intent).setup().get();
		assertEquals("http://www.lending-platform.example/M/project/contract/id/" + open.getProjectId12(),
				shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.protocol_ensureBtn_ll).getVisibility());
		page.findViewById(R.id.protocol_ensureBtn).performClick();
		assertTrue(page.isFinishing());
	}

	/** The chooser lists the coupons usable for the amount; a tap chooses, and the invest uses it up. */
	@Test
	public void chosenCouponIsSentAndUsedUp() {
		UserInfo user = newUser();
		recharge(user, 3000);
		InvestProject open = project(2);
		ActivityController<ProjectInvestActivity> c = investScreen(open, "500");
		ProjectInvestActivity invest = c.get();
		invest.findViewById(R.id.bonusUseOut).performClick();
		Intent request = shadowOf(invest).getNextStartedActivity();
		AccountBonusChooseActivity chooser = Robolectric.buildActivity(AccountBonusChooseActivity.class, request).setup().get();
		Wait.until(() -> chooser.bonusAdapter.getCount() > 0 && !chooser.projectList.isLoading());
		assertEquals(1, chooser.bonusAdapter.getCount()); // the 50-yuan coupon needs 1000, the 10-yuan one 100
		android.widget.ListView list = chooser.projectList;
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(10, shadowOf(chooser).getResultCode());
		Intent result = shadowOf(chooser).getResultIntent();
		c.pause();
		shadowOf(invest).receiveResult(request, 10, result);
		c.resume();
		assertEquals("注册红包", text(invest, R.id.bonusUse));
		assertEquals("500.00+10.00", text(invest, R.id.investAllNum));
		invest.findViewById(R.id.btnInvest).performClick();
		Wait.until(() -> shadowOf(invest).getResultCode() == 13);
		assertTrue(dialogText(), dialogText().contains("510.00元"));
		// the coupon is used up: the next invest screen offers none for this amount
		assertEquals(View.GONE, investScreen(open, "500").get().findViewById(R.id.bonusUseOut).getVisibility());
	}

	// ------------------------------------------------------------ rules

	/** By status: a project not yet on sale counts down to its opening; a full one has no bar. */
	@Test
	public void previewCountsDownAndFullHasNoBar() {
		ActivityController<WebProjectDetailActivity> c = Robolectric.buildActivity(WebProjectDetailActivity.class, detailIntent(project(1))).setup();
		WebProjectDetailActivity preview = c.get();
		Wait.until(() -> text(preview, R.id.btnBuy).endsWith("  开售"));
		assertTrue(text(preview, R.id.btnBuy), text(preview, R.id.btnBuy).matches("(\\d+天)?(\\d+时)?(\\d+分)?(\\d+秒)?  开售"));
		assertTrue(!preview.findViewById(R.id.btnBuy).hasOnClickListeners());
		c.pause().stop().destroy(); // stops the countdown thread
		WebProjectDetailActivity full = Robolectric.buildActivity(WebProjectDetailActivity.class, detailIntent(project(3))).setup().get();
		Wait.until(() -> full.project.getTimestamp() != null);
		assertEquals(View.GONE, full.findViewById(R.id.webBottom).getVisibility());
	}

	/** The amount panel refuses an empty, too small, too large or malformed amount with the code's messages. */
	@Test
	public void amountPanelChecks() {
		newUser();
		InvestProject open = project(2);
		WebProjectDetailActivity detail = detailWithAmount(open, "");
		detail.findViewById(R.id.btnBuy).performClick();
		assertTrue(dialogText().contains("投资金额不能为空！"));
		((EditText) detail.findViewById(R.id.investNum)).setText("99");
		detail.findViewById(R.id.btnBuy).performClick();
		assertTrue(dialogText().contains("投资金额不能低于起投金额:\n" + open.getMinInvest() + "元"));
		java.math.BigDecimal remain = detail.project.getRemainAmount();
		((EditText) detail.findViewById(R.id.investNum)).setText(remain.add(java.math.BigDecimal.ONE).toPlainString());
		detail.findViewById(R.id.btnBuy).performClick();
		assertTrue(dialogText().contains("投资金额不能高于剩余金额:\n" + remain + "元"));
		((EditText) detail.findViewById(R.id.investNum)).setText("1.2.3");
		detail.findViewById(R.id.btnBuy).performClick();
		assertTrue(dialogText().contains("请输入正确的投资金额！"));
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	/** Logged out, 立即投资 keeps the project pending and opens the login; after login the frame comes back to it. */
	@Test
	public void pendingProjectReopensAfterLogin() {
		String phone = newPhone();
		register(phone, null);
		InvestProject open = project(2);
		WebProjectDetailActivity detail = Robolectric.buildActivity(WebProjectDetailActivity.class, detailIntent(open)).setup().get();
		Wait.until(() -> detail.project.getTimestamp() != null);
		detail.findViewById(R.id.btnBuy).performClick();
		assertTrue(detail.isFinishing());
		Activity input = next(detail, InputPhoneActivity.class);
		((EditText) input.findViewById(R.id.phone)).setText(phone);
		input.findViewById(R.id.btnGetverify).performClick();
		Activity login = next(input, LoginActivity.class);
		((EditText) login.findViewById(R.id.accountPassworld)).setText("abc123");
		login.findViewById(R.id.btnLogin).performClick();
		Activity gesture = next(login, LoginGestureInputActivity.class);
		gesture.findViewById(R.id.bottomText).performClick(); // not now: straight to the frame
		FrameActivity frame = (FrameActivity) next(gesture, FrameActivity.class);
		Intent reopened = startedOf(frame, WebProjectDetailActivity.class);
		assertEquals(open.getProjectId12(), ((InvestProject) reopened.getSerializableExtra("INTENT_DATA1")).getProjectId12());
		// the frame opens it once: the next resume opens nothing more
		frame.onResume();
		assertEquals(null, startedOf(frame, WebProjectDetailActivity.class));
	}

	/** Follows the screens the given one starts (waiting for their requests) up to one of this type, built and set up. */
	private static Activity next(Activity from, Class<? extends Activity> type) {
		while (true) {
			Activity a = from;
			Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
			Intent intent = shadowOf(from).getNextStartedActivity();
			try {
				from = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup().get();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			if (type.isInstance(from)) {
				return from;
			}
		}
	}

	/** The invest's result 13 closes the detail with 13, and the frame then shows the Account tab. */
	@Test
	public void result13ReachesFrameAccountTab() {
		UserInfo user = newUser();
		recharge(user, 1000);
		FrameActivity frame = frame();
		InvestProject open = project(2);
		WebProjectDetailActivity detail = detailWithAmount(open, "100");
		detail.findViewById(R.id.btnBuy).performClick();
		Intent toInvest = shadowOf(detail).getNextStartedActivity();
		ProjectInvestActivity invest = Robolectric.buildActivity(ProjectInvestActivity.class, toInvest).setup().get();
		answered(invest);
		invest.findViewById(R.id.btnInvest).performClick();
		Wait.until(() -> shadowOf(invest).getResultCode() == 13);
		shadowOf(detail).receiveResult(toInvest, 13, null);
		assertTrue(detail.isFinishing());
		assertEquals(13, shadowOf(detail).getResultCode());
		Intent toDetail = detailIntent(open);
		frame.startActivityForResult(toDetail, 3);
		shadowOf(frame).receiveResult(toDetail, 13, null);
		assertTrue(((android.widget.RadioButton) frame.findViewById(R.id.tab_id2)).isChecked());
		assertTrue(frame.activityManager.getCurrentActivity() instanceof AccountActivity);
	}

	/** A second tap on the chosen coupon clears it, and the invest screen then shows none. */
	@Test
	public void secondTapClearsCoupon() {
		UserInfo user = newUser();
		recharge(user, 3000);
		ActivityController<ProjectInvestActivity> c = investScreen(project(2), "1000");
		ProjectInvestActivity invest = c.get();
		String none = text(invest, R.id.bonusUse);
		invest.findViewById(R.id.bonusUseOut).performClick();
		Intent request = shadowOf(invest).getNextStartedActivity();
		AccountBonusChooseActivity chooser = Robolectric.buildActivity(AccountBonusChooseActivity.class, request).setup().get();
		Wait.until(() -> chooser.bonusAdapter.getCount() == 2 && !chooser.projectList.isLoading());
		android.widget.ListView list = chooser.projectList;
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		c.pause();
		shadowOf(invest).receiveResult(request, 10, shadowOf(chooser).getResultIntent());
		c.resume();
		assertTrue(!none.equals(text(invest, R.id.bonusUse)));
		// open the chooser again: the chosen coupon is marked; tapping it again clears the choice
		invest.findViewById(R.id.bonusUseOut).performClick();
		AccountBonusChooseActivity again = Robolectric.buildActivity(AccountBonusChooseActivity.class,
				shadowOf(invest).getNextStartedActivity()).setup().get();
		Wait.until(() -> again.bonusAdapter.getCount() == 2 && !again.projectList.isLoading());
		assertEquals(ProjectInvestActivity.investState, again.bonusAdapter.getSelectedId());
		list = again.projectList;
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(-1, again.bonusAdapter.getSelectedId());
		assertTrue(!again.isFinishing());
		again.onBackPressed();
		c.pause();
		c.resume();
		assertEquals(none, text(invest, R.id.bonusUse));
		assertEquals("1000.00", text(invest, R.id.investAllNum));
	}

	/** FrameActivity as the login flow ends in it. */
	private static FrameActivity frame() {
		return Robolectric.buildActivity(FrameActivity.class, new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)).setup().get();
	}

	/** The next activity of this class the given one started, or null. */
	private static Intent startedOf(Activity a, Class<?> type) {
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
			if (i.getComponent().getClassName().equals(type.getName())) {
				return i;
			}
		}
		return null;
	}
}
