package com.rendavel.economic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.data.bean.BankCardRequest;
import com.rendavel.economic.data.bean.LoginRequest;
import com.rendavel.economic.data.bean.ProjectBonusRequest;
import com.rendavel.economic.data.bean.RegisterRequest;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.views.GestureLockView;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/**
 * Test setup through the app's own classes, as its screens send it: users registered and logged in (the
 * account saved as LoginCallback saves it), recharges (201, paid by the test's own call, as the payment
 * provider would) and invests (210); and the next screen, the dialog's texts, a drawn gesture.
 */
public final class Accounts {
	public static final String PASSWORD = "abc123", NAME = "张三", ID_NO = "110101199001011234", CARD = "6222020000001234";
	private static int phones = 0;

	private Accounts() {
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The account store, as the screens get it. */
	public static UserDataManager store() {
		return UserDataManager.getInstance(context());
	}

	/** Keeps what the task hands to the callback. */
	public static class Answer implements RequestCallback {
		public ApiResponse response;
		public String failure;
		public boolean failed, done;

		@Override
		public void onSuccessWithMessage(Integer statusCode, Object result, int type, String message) {
			response = (ApiResponse) result;
			done = true;
		}

		@Override
		public void onFailure(Integer statusCode, String message, int type) {
			failure = message;
			failed = done = true;
		}
	}

	/** Sends a request, waits for the server's answer and returns it. */
	public static ApiResponse answer(Consumer<RequestCallback> send) {
		Answer a = new Answer();
		send.accept(a);
		Wait.until(() -> a.done);
		assertNotNull("no answer: " + a.failure, a.response);
		return a.response;
	}

	/** A user request (RequestDispatcher.dispatchUser) and the server's answer. */
	public static ApiResponse call(int type, Object... params) {
		return answer(a -> new RequestDispatcher().dispatchUser(context(), a, type, params));
	}

	/** A request that must succeed; returns the answer's data. */
	public static String call(Consumer<RequestCallback> send) {
		return ok(answer(send));
	}

	private static String ok(ApiResponse answer) {
		assertEquals(answer.getMsg(), 0, answer.getErrorCode().intValue());
		return (String) answer.getData();
	}

	/** A phone no test has used in this JVM (the server keeps its users per JVM). */
	public static String newPhone() {
		return "1368" + String.format("%07d", ++phones);
	}

	/** Registers the phone (code 101, register 102) as RegisteSubmitActivity does, invited by inviter if not null. */
	public static void register(String phone, String inviter) {
		ok(call(101, phone));
		RegisterRequest register = new RegisterRequest(context());
		register.setUserName(phone);
		register.setCellphone(phone);
		register.setInviteInfo(inviter == null ? "" : inviter);
		register.setPhoneIdentCode(StubServer.lastCode(phone));
		register.setPassword(BaseHttpRequest.buildSignature(phone, PASSWORD));
		ok(call(102, register));
	}

	/** Logs in (103) and saves the account the way LoginCallback does; returns the saved account. */
	public static UserInfo login(String phone) {
		LoginRequest request = new LoginRequest();
		request.setUserName(phone);
		request.setPassword(PASSWORD);
		UserInfo user = new UserInfo();
		user.setLoginKey(ok(call(103, request)));
		user.setPassword(BaseHttpRequest.buildSignature(user.getUserName(), request.getSignKey()));
		return use(user);
	}

	public static UserInfo registerAndLogin(String phone) {
		register(phone, null);
		return login(phone);
	}

	/** A new user, registered and logged in. */
	public static UserInfo newUser() {
		return registerAndLogin(newPhone());
	}

	/** A new user, registered with the inviter's phone as invite info, and logged in. */
	public static UserInfo invitedBy(UserInfo inviter) {
		String phone = newPhone();
		register(phone, inviter.getCellphone());
		return login(phone);
	}

	/** Makes this user the stored (logged-in) account, as LoginCallback stores it; returns it as stored. */
	public static UserInfo use(UserInfo user) {
		user = store().mergeAccount(user);
		store().clearAccount();
		store().saveAccount(user);
		return store().getAccount();
	}

	/** A recharge order (201) as the first recharge screen sends it: binds the card and the real name; unpaid. */
	public static void order(UserInfo user, String card, int yuan) {
		BankCardRequest order = new BankCardRequest();
		order.setAmount(yuan * 100);
		order.setCardNo(card);
		order.setIdNo(ID_NO);
		order.setRealName(NAME);
		order.setUid(user.getUid());
		call(a -> new FundRequestDispatcher().dispatchHttps(context(), a, 201, order, user.getToken()));
	}

	/** A recharge with CARD, paid by the test's own call. */
	public static void recharge(UserInfo user, int yuan) {
		order(user, CARD, yuan);
		assertTrue(StubServer.completeRecharge(StubServer.lastRechargeOrder(user.getCellphone())));
	}

	/** An invest (210) as ProjectInvestActivity sends it, with the coupon if not null. */
	public static void invest(UserInfo user, int project, String amount, Integer coupon) {
		ProjectBonusRequest invest = new ProjectBonusRequest(context());
		invest.setAmount(amount);
		invest.setUserId(user.getUid());
		invest.setProjectId(project);
		invest.setBonusId(coupon);
		call(a -> new FundRequestDispatcher().dispatchHttp(a, 210, invest, user.getToken()));
	}

	/** The first open project (投标中) of the list (type 0) that pays interest monthly over several months. */
	public static JSONObject monthlyProject() throws Exception {
		JSONArray rows = new JSONObject(call(a -> new ProjectRequestDispatcher().dispatchHttp(a, 0, "0", "2", "1"))).getJSONArray("rows");
		JSONObject project = null;
		for (int i = rows.length() - 1; i >= 0; i--) {
			JSONObject p = rows.getJSONObject(i);
			if (p.getInt("fReturnInterval") == 1 && p.getInt("fBorrowInterval") > 1) {
				project = p;
			}
		}
		assertNotNull("no open project with monthly interest", project);
		return project;
	}

	/** Waits for the next screen the activity starts. */
	public static Intent next(Activity activity) {
		Intent[] next = new Intent[1];
		Wait.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertNotNull(next[0]);
		return next[0];
	}

	public static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/** The texts the latest dialog shows ("" while none shows). */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		StringBuilder texts = new StringBuilder();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		if (view instanceof TextView && view.isShown()) {
			texts.append(((TextView) view).getText()).append('|');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/** Draws the cells (0..8, row by row) on the 3x3 pad with one finger. */
	public static void draw(GestureLockView pad, int... cells) {
		int size = pad.getMeasuredWidth(), step = size / 10 * 3, mid = size / 2;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= cells.length; i++) {
			int cell = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i, action, mid + (cell % 3 - 1) * step, mid + (cell / 3 - 1) * step, 0);
			pad.dispatchTouchEvent(e);
			e.recycle();
		}
	}
}
