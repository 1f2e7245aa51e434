package com.rendavel.economic.core;

import java.security.MessageDigest;

public class Md5Util {

	/**
	 * MD5 of the text in the given charset, as lower-case hex; null if the digest cannot be made.
	 */
	public static String md5(String text, String charset) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return toHex(digest.digest(text.getBytes(charset)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
