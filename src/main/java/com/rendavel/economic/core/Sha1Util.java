package com.rendavel.economic.core;

import java.security.MessageDigest;

public class Sha1Util {

	/**
	 * SHA-1 of the UTF-8 bytes of the text, as lower-case hex; null if the digest cannot be made.
	 */
	public static String sha1(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			return Md5Util.toHex(digest.digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
