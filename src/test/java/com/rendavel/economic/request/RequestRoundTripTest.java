package com.rendavel.economic.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rendavel.economic.Wait;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.data.bean.LoginRequest;
import com.rendavel.economic.data.bean.RegisterRequest;
import com.rendavel.economic.data.task.base.RequestCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** The user's first steps through RequestDispatcher, HttpRequestTask and the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class RequestRoundTripTest {

	/** Keeps what the task hands to the callback. */
	static class Answer implements RequestCallback {
		ApiResponse response;
		String failure;
		boolean failed;
		boolean done;

		@Override
		public void onSuccessWithMessage(Integer statusCode, Object result, int type, String message) {
			response = (ApiResponse) result;
			done = true;
		}

		@Override
		public void onFailure(Integer statusCode, String message, int type) {
			failure = message;
			failed = true;
			done = true;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private final RequestDispatcher dispatcher = new RequestDispatcher();

	@Before
	public void startServer() {
		StubServer.start();
	}

	private ApiResponse call(int type, Object param) {
		Answer answer = new Answer();
		dispatcher.dispatchUser(context, answer, type, param);
		Wait.until(() -> answer.done);
		assertNotNull("no answer for type " + type + ": " + answer.failure, answer.response);
		return answer.response;
	}

	@Test
	public void newPhoneRegistersThenLogsIn() throws Exception {
		String phone = "13900000001";
		assertEquals("false", call(100, phone).getData());
		assertEquals(0, call(101, phone).getErrorCode().intValue());

		RegisterRequest register = new RegisterRequest(context);
		register.setUserName(phone);
		register.setCellphone(phone);
		register.setInviteInfo("");
		register.setPhoneIdentCode(StubServer.lastCode(phone));
		register.setPassword(BaseHttpRequest.buildSignature(phone, "abc123"));
		assertEquals(0, call(102, register).getErrorCode().intValue());
		assertEquals("true", call(100, phone).getData());

		LoginRequest login = new LoginRequest();
		login.setUserName(phone);
		login.setPassword("abc123");
		ApiResponse loggedIn = call(103, login);
		assertEquals(0, loggedIn.getErrorCode().intValue());
		assertEquals(phone, new JSONObject((String) loggedIn.getData()).getString("userName"));
	}

	@Test
	public void serverErrorComesBackInTheEnvelope() {
		LoginRequest login = new LoginRequest();
		login.setUserName("13900000002");
		login.setPassword("wrong1");
		ApiResponse refused = call(103, login);
		assertNotEquals(0, refused.getErrorCode().intValue());
		assertTrue(refused.getErrors().length > 0);
	}

	@Test
	public void unreachableServerReachesOnFailure() {
		Answer answer = new Answer();
		new RequestDispatcher() {
			void send() {
				sendRequest(context, answer, 100, "https://api.service.example:1/app/webapp/user/user-info/check-phone/1", null, 1);
			}
		}.send();
		Wait.until(() -> answer.done);
		assertTrue(answer.failed);
	}
}
