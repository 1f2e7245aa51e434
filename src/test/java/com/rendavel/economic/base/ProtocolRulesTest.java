/*
 * Checks how ApiResponse reads the answer envelope and how BaseHttpRequest builds its two
 * signatures, recomputing each expected signature with MessageDigest so that a change in either
 * digest rule fails here.
 */
package com.rendavel.economic.base;

import static org.junit.Assert.assertEquals;

import com.rendavel.economic.FreshApp;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The envelope every answer comes in, and the signatures requests carry. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {
	@Rule
	public final FreshApp fresh = new FreshApp();

	/**
	 * Gives a hex digest at a fixed width. BigInteger with signum 1 reads the bytes as a positive
	 * number but drops leading zero bytes, so %032x for MD5's 16 bytes or %040x for SHA-1's 20
	 * bytes puts them back; a digest starting with 0x0a would otherwise print 31 digits.
	 */
	private static String hex(String algorithm, String text, int length) throws Exception {
		byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%0" + length + "x", new BigInteger(1, digest));
	}

	@Test
	public void envelopeKeepsDataAsTextAndErrorsInOrder() throws Exception {
		ApiResponse response = new ApiResponse();
		response.fromJsonString("{\"success\":false,\"errorCode\":1000005,\"msg\":\"m\",\"errors\":[\"first\",\"second\"],"
				+ "\"data\":{\"uid\":7}}");
		assertEquals(1000005, response.getErrorCode().intValue());
		assertEquals("first", response.getErrors()[0]);
		// data stays JSON text rather than a parsed object, so it is cast to String and parsed
		// again.
		assertEquals(7, new JSONObject((String) response.getData()).getInt("uid"));
	}

	@Test
	public void unreadableAnswerKeepsTheFailureDefaults() {
		ApiResponse response = new ApiResponse();
		response.fromJsonString("<html>busy</html>");
		assertEquals(1000001, response.getErrorCode().intValue());
	}

	@Test
	public void signaturesFollowTheDigestRules() throws Exception {
		String md5Name = hex("MD5", "13900000001", 32);
		// The login password rule: MD5 of the first ten hex digits of the name's MD5, followed by
		// the password.
		assertEquals(hex("MD5", md5Name.substring(0, 10) + "abc123", 32),
				BaseHttpRequest.buildSignature("13900000001", "abc123"));

		String params = "{\"fId\":7}";
		String session = hex("MD5", params + "key=token", 32).toUpperCase();
		assertEquals(hex("SHA-1", params + session, 40), BaseHttpRequest.buildSignedUrl(params, "token"));
	}
}
