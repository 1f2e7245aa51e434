/*
 * Sends user requests through RequestDispatcher to the replacement server and checks the envelope
 * that comes back. The check answer for a phone turns from "false" to "true" once
 * Accounts.register has run. A login for a phone that was never registered comes back with a
 * non-zero code and error texts. A connection that fails reaches onFailure instead.
 */
package com.rendavel.economic.request;

import static com.rendavel.economic.Accounts.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.rendavel.economic.Accounts;
import com.rendavel.economic.FreshApp;
import com.rendavel.economic.Wait;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.LoginRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's first steps through RequestDispatcher, HttpRequestTask and the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class RequestRoundTripTest {
	@Rule
	public final FreshApp fresh = new FreshApp();

	@Test
	public void newPhoneRegistersThenLogsIn() throws Exception {
		String phone = "13900000001";
		assertEquals("false", call(100, phone).getData());
		Accounts.register(phone, null); // code (101), then register (102), each answered with 0
		assertEquals("true", call(100, phone).getData());

		LoginRequest login = new LoginRequest();
		login.setUserName(phone);
		login.setPassword(Accounts.PASSWORD);
		ApiResponse loggedIn = call(103, login);
		assertEquals(0, loggedIn.getErrorCode().intValue());
		assertEquals(phone, new JSONObject((String) loggedIn.getData()).getString("userName"));
	}

	@Test
	public void serverErrorComesBackInTheEnvelope() {
		LoginRequest login = new LoginRequest();
		// Accounts.newPhone hands out phones starting with 1368, so this phone is never registered
		// in the run and the login is refused.
		login.setUserName("13900000002");
		login.setPassword("wrong1");
		ApiResponse refused = call(103, login);
		assertNotEquals(0, refused.getErrorCode().intValue());
		assertTrue(refused.getErrors().length > 0);
	}

	@Test
	public void unreachableServerReachesOnFailure() {
		Accounts.Answer answer = new Accounts.Answer();
		// The anonymous subclass sits in RequestDispatcher's package, so it can call sendRequest
		// with an address of its own. The host is under the reserved example domain and the port
		// is 1, so no connection is made.
		new RequestDispatcher() {
			void send() {
				sendRequest(Accounts.context(), answer, 100, "https://api.service.example:1/app/webapp/user/user-info/check-phone/1", null, 1);
			}
		}.send();
		Wait.until(() -> answer.done);
		assertTrue(answer.failed);
	}
}
