package com.rendavel.economic.core;

import java.nio.charset.Charset;

/**
 * Base64 for request bodies and GET queries: the UTF-8 bytes of the text, standard alphabet, no line breaks.
 */
public class Base64Codec {

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(Charset.forName("UTF-8")));
	}
}
