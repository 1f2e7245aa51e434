/*
 * Robolectric tests of the account screens against StubServer. Each test types into fields and
 * clicks buttons, then checks the dialog text, the next started intent via Accounts.next, the
 * account held by store(), and the codes the server sent via StubServer.lastCode. Accounts helpers
 * register or log in users directly, so a test can start partway through a flow. Each test uses
 * its own phone number.
 */
package com.rendavel.economic.ui.activitys;

import static com.rendavel.economic.Accounts.assertOpens;
import static com.rendavel.economic.Accounts.call;
import static com.rendavel.economic.Accounts.context;
import static com.rendavel.economic.Accounts.dialogText;
import static com.rendavel.economic.Accounts.next;
import static com.rendavel.economic.Accounts.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavel.economic.Accounts;
import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.dao.UserHistoryDao;
import com.rendavel.economic.data.bean.LoginRequest;
import com.rendavel.economic.database.entity.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Phone entry, login, register, forgotten password, session expiry, logout, switch account. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Rule
	public final FreshApp fresh = new FreshApp();

	/**
	 * Unlike the Home tests, screens opened here are never paused or destroyed; only the activity
	 * is returned.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Intent withPhone(Class<?> screen, String phone) {
		return new Intent(context(), screen).putExtra("INTENT_PHONE", phone);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Polls dialogText() for answers that arrive asynchronously from the server. Client-side
	 * checks are asserted directly instead.
	 */
	private static void waitForDialog(String text) {
		Wait.until(() -> dialogText().contains(text));
	}

	private static void confirmDialog() {
		// Clicks the confirm button of the most recently shown dialog, so that dialog must already
		// be up.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogEnsure).performClick();
	}

	@Test
	public void phoneLeadsToRegistrationWithACodeOrToLogin() {
		String fresh = "13706000101", known = "13706000102";
		InputPhoneActivity input = open(InputPhoneActivity.class, null);
		input.findViewById(R.id.btnGetverify).performClick();
		// An empty phone is rejected before any request is sent.
		assertTrue(dialogText().contains(input.getString(R.string.registe_EmptyPhone)));

		type(input, R.id.phone, fresh);
		input.findViewById(R.id.btnGetverify).performClick();
		Intent verify = next(input);
		assertOpens(VerifyActivity.class, verify);
		Intent register = next(open(VerifyActivity.class, verify));
		assertOpens(RegisteSubmitActivity.class, register);
		assertEquals(fresh, register.getStringExtra("INTENT_PHONE"));
		// An unregistered phone goes through VerifyActivity to RegisteSubmitActivity, and the
		// server has sent it a code.
		assertNotNull("registration code sent", StubServer.lastCode(fresh));

		new UserHistoryDao(context()).execWhere(null, null); // as installed: no phone used before
		input.findViewById(R.id.typeShow).performClick();
		assertEquals("还没有登录过！", ShadowToast.getTextOfLatestToast());
		Accounts.registerAndLogin(known);
		input.findViewById(R.id.typeShow).performClick();
		ListView history = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content_list);
		history.performItemClick(null, 0, 0);
		// The phone field may hold spaces between digit groups, so they are stripped before
		// comparing.
		assertEquals(known, ((EditText) input.findViewById(R.id.phone)).getText().toString().replace(" ", ""));
		input.findViewById(R.id.btnGetverify).performClick();
		Intent login = next(open(VerifyActivity.class, next(input)));
		// A phone that is already registered is routed to LoginActivity instead of registration.
		assertOpens(LoginActivity.class, login);
		assertEquals(known, login.getStringExtra("INTENT_PHONE"));
	}

	@Test
	public void passwordLoginSavesTheAccountThenGestureSetupOrFrame() {
		String phone = "13706000201";
		Accounts.register(phone, null);
		LoginActivity login = open(LoginActivity.class, withPhone(LoginActivity.class, phone));
		login.findViewById(R.id.btnLogin).performClick();
		// An empty password is caught on the client; a wrong one gets the server's error below.
		assertTrue(dialogText().contains("密码不能为空！"));
		type(login, R.id.accountPassworld, "abc999");
		login.findViewById(R.id.btnLogin).performClick();
		waitForDialog("用户名或密码错误");

		type(login, R.id.accountPassworld, "abc123");
		login.findViewById(R.id.btnLogin).performClick();
		Intent gesture = next(login);
		assertOpens(LoginGestureInputActivity.class, gesture);
		UserInfo saved = store().getAccount();
		assertEquals(phone, saved.getCellphone());
		assertNotNull(saved.getToken());
		// The stored password is buildSignature(phone, password), not the typed text.
		assertEquals(BaseHttpRequest.buildSignature(phone, "abc123"), saved.getPassword());
		assertEquals(saved.getUid(), ((UserInfo) gesture.getSerializableExtra("INTENT_DATA")).getUid());

		// A phone that has a gesture code keeps it and goes straight to the frame.
		saved.setGesture("01258");
		store().saveUser(saved);
		login = open(LoginActivity.class, withPhone(LoginActivity.class, phone));
		type(login, R.id.accountPassworld, "abc123");
		login.findViewById(R.id.btnLogin).performClick();
		Intent frame = next(login);
		assertOpens(FrameActivity.class, frame);
		assertEquals(saved.getUid(), frame.getSerializableExtra("uid"));
		assertEquals("01258", store().getAccount().getGestureCode());
		// With a gesture code present, login opens the frame with the uid extra and finishes the
		// login screen.
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerSavesTheAccountThenGestureSetup() {
		String phone = "13706000301";
		// call(101, phone) sends a code for the phone; the same call answers "该手机号已注册" once the
		// phone is registered.
		call(101, phone);
		RegisteSubmitActivity submit = open(RegisteSubmitActivity.class, withPhone(RegisteSubmitActivity.class, phone));
		type(submit, R.id.verifyCode, StubServer.lastCode(phone));
		type(submit, R.id.accountPassword, "abc123");
		submit.findViewById(R.id.btnSubmitVerify).performClick();
		assertOpens(LoginGestureInputActivity.class, next(submit));
		assertEquals(phone, store().getAccount().getCellphone());
		// call(100, phone) answers "true" once the phone is registered.
		assertEquals("true", call(100, phone).getData());
		assertEquals("taken phone", "该手机号已注册", call(101, phone).getMsg());
	}

	@Test
	public void registerFieldsGiveTheCodesMessages() {
		String phone = "13706000302";
		call(101, phone);
		RegisteSubmitActivity submit = open(RegisteSubmitActivity.class, withPhone(RegisteSubmitActivity.class, phone));
		View send = submit.findViewById(R.id.btnSubmitVerify);
		send.performClick();
		assertTrue(dialogText().contains(submit.getString(R.string.registe_MsgEmptyVerify)));
		// Picks a code that surely differs from the one sent: "000000", unless that is the sent
		// code, in which case "111111".
		type(submit, R.id.verifyCode, "000000".equals(StubServer.lastCode(phone)) ? "111111" : "000000");
		send.performClick();
		assertTrue(dialogText().contains(submit.getString(R.string.registe_MsgEmptyPsw)));
		for (String bad : new String[] {"abcdef", "123456", "ab12"}) {
			type(submit, R.id.accountPassword, bad);
			send.performClick();
			// Each of the three passwords fails the same format check and gives the same message.
			assertTrue(bad, dialogText().contains(submit.getString(R.string.registe_MsgPSWShow)));
		}
		type(submit, R.id.accountPassword, "abc123");
		// The first click on checkIcon unchecks the agreement; the second click checks it again.
		submit.findViewById(R.id.checkIcon).performClick();
		send.performClick();
		assertTrue(dialogText().contains(submit.getString(R.string.registe_MsgRead)));
		submit.findViewById(R.id.checkIcon).performClick();
		send.performClick();
		waitForDialog("验证码错误");
		// The wrong code left the phone unregistered.
		assertEquals("false", call(100, phone).getData());
	}

	@Test
	public void resendWaitsForTheSixtySecondGateThenVoiceCodeRegisters() {
		String phone = "13706000303";
		InputPhoneActivity input = open(InputPhoneActivity.class, null);
		type(input, R.id.phone, phone);
		input.findViewById(R.id.btnGetverify).performClick();
		Intent register = next(open(VerifyActivity.class, next(input)));
		String sms = StubServer.lastCode(phone);
		RegisteSubmitActivity submit = open(RegisteSubmitActivity.class, register);

		submit.findViewById(R.id.btnRegetVerify).performClick();
		submit.findViewById(R.id.getVoiceVerify).performClick();
		assertTrue(dialogText().contains("获取验证码不能太频繁,请等待倒计时结束！"));
		// Neither the resend button nor the voice button requests a new code while the gate is
		// closed.
		assertEquals("no new code inside the gate", sms, StubServer.lastCode(phone));

		// The countdown is over: the gate lets the voice code (126) through after the confirmation.
		SharedPrefsUtil.savePreference(submit, "KEY_VERIFY_REGIST", System.currentTimeMillis());
		submit.findViewById(R.id.getVoiceVerify).performClick();
		assertTrue(dialogText().contains("将发送语音验证码至注册手机号"));
		confirmDialog();
		waitForDialog("请注意接听来电语音验证码，有效期3分钟");
		String voice = StubServer.lastCode(phone);
		// The voice code replaces the SMS code on the server.
		assertNotEquals(sms, voice);
		submit.findViewById(R.id.getVoiceVerify).performClick();
		// A successful send closes the gate again.
		assertTrue("gate closed again", dialogText().contains("获取验证码不能太频繁"));

		type(submit, R.id.verifyCode, voice);
		type(submit, R.id.accountPassword, "abc123");
		submit.findViewById(R.id.btnSubmitVerify).performClick();
		assertOpens(LoginGestureInputActivity.class, next(submit));
	}

	@Test
	public void forgottenPasswordSetsANewOneAndTheStoredOneFollows() {
		String phone = "13706000401";
		Accounts.registerAndLogin(phone);
		LoginActivity login = open(LoginActivity.class, withPhone(LoginActivity.class, phone));
		login.findViewById(R.id.btnForgetPws).performClick();
		Intent forget = next(login);
		assertOpens(LoginForgetActivity.class, forget);
		// The login screen passes the phone to the reset screen as INTENT_USERNAME.
		assertEquals(phone, forget.getStringExtra("INTENT_USERNAME"));

		LoginForgetActivity reset = open(LoginForgetActivity.class, forget);
		type(reset, R.id.verifyCode, StubServer.lastCode(phone));
		type(reset, R.id.accountPassworld, "xyz789");
		reset.findViewById(R.id.btnReset).performClick();
		// The reset screen finishes once the server accepts the new password.
		Wait.until(reset::isFinishing);
		assertEquals(BaseHttpRequest.buildSignature(phone, "xyz789"), store().getAccount().getPassword());
		LoginRequest again = new LoginRequest();
		again.setUserName(phone);
		again.setPassword("xyz789");
		// Logging in with call 103 and the new password returns error code 0.
		assertEquals(0, call(103, again).getErrorCode().intValue());
	}

	@Test
	public void expiredSessionLogsInAgainSilentlyAndRetries() {
		String phone = "13706000501";
		UserInfo stale = Accounts.registerAndLogin(phone);
		Accounts.login(phone);
		// The second login makes the server issue a new token, so the saved stale token is
		// rejected.
		store().saveAccount(stale); // the token of an earlier login, which the server no longer takes
		AccountJiujinBActivity coins = open(AccountJiujinBActivity.class, null);
		TextView amount = coins.findViewById(R.id.jiujinb_amount);
		// The amount only appears if the failed request was retried after a silent re-login.
		Wait.until(() -> amount.getText().toString().startsWith("5"));
		assertNotEquals(stale.getToken(), store().getAccount().getToken());
		assertEquals(phone, store().getAccount().getCellphone());
	}

	@Test
	public void threeReloginsInARowThenTheDialogLogsOut() {
		String phone = "13706000502";
		UserInfo stale = Accounts.registerAndLogin(phone);
		Accounts.login(phone);
		// The stored signature no longer matches the server's password, so every silent re-login
		// fails.
		stale.setPassword(BaseHttpRequest.buildSignature(phone, "changed1")); // changed elsewhere: re-login fails
		store().saveAccount(stale);
		AccountJiujinBActivity coins = open(AccountJiujinBActivity.class, null);
		waitForDialog(coins.getString(R.string.dialog_content_safe));
		confirmDialog();
		assertOpens(InputPhoneActivity.class, next(coins));
		// Confirming the dialog opens phone entry and removes the stored account.
		assertNull(store().getAccount());
	}

	@Test
	public void logoutClearsAccountAndPrefsButKeepsHistory() {
		String phone = "13706000601";
		UserInfo user = Accounts.registerAndLogin(phone);
		// The phone is saved under KEY_PHONE_INPUT so the test can check that logout clears it.
		SharedPrefsUtil.savePreference(context(), "KEY_PHONE_INPUT", phone);
		AccountCenterActivity center = open(AccountCenterActivity.class,
				new Intent(context(), AccountCenterActivity.class).putExtra("INTENT_DATA", user));
		center.findViewById(R.id.btnLogOut).performClick();
		assertTrue(dialogText().contains("你确定退出登录吗？"));
		confirmDialog();
		assertLoggedOut(phone);
		assertTrue(center.isFinishing());
	}

	@Test
	public void switchAccountLogsOutAndOpensPhoneEntry() {
		String phone = "13706000701";
		UserInfo user = Accounts.registerAndLogin(phone);
		AccountCenterActivity center = open(AccountCenterActivity.class,
				new Intent(context(), AccountCenterActivity.class).putExtra("INTENT_DATA", user));
		center.findViewById(R.id.title_right).performClick();
		assertTrue(dialogText().contains("你确定要切换账户吗？"));
		confirmDialog();
		assertOpens(InputPhoneActivity.class, next(center));
		assertLoggedOut(phone);
	}

	private void assertLoggedOut(String phone) {
		assertNull(store().getAccount());
		assertEquals("", SharedPrefsUtil.loadPreference(context(), "KEY_PHONE_INPUT", ""));
		UserInfo history = new UserInfo();
		history.setCellphone(phone);
		// The phone's user_history record is still found by findAccount after logout, even though
		// the account itself is gone.
		assertNotNull("user_history kept", store().findAccount(history));
	}
}
