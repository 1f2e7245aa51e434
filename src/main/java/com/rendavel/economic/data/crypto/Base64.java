/*
 * Decodes standard Base64 text to bytes, giving null for malformed input. The lookup tables are
 * filled once at class load. decode strips spaces, tabs, CR and LF with compactArray and requires
 * a multiple of four characters. It decodes every quad but the last straight into a buffer, then
 * lets the last quad carry zero, one or two '=' and trims the result to fit.
 */
package com.rendavel.economic.data.crypto;

public final class Base64 {
	/**
	 * Maps a character code below 128 to its 6-bit value, or to -1 for codes outside the alphabet,
	 * '=' included.
	 */
	private static final byte[] DECODE_TABLE;
	private static final char[] ENCODE_TABLE;

	static {
		DECODE_TABLE = new byte[128];
		ENCODE_TABLE = new char[64];

		for (int i = 0; i < DECODE_TABLE.length; ++i) {
			DECODE_TABLE[i] = -1;
		}

		// 'A'..'Z' give 0..25, e.g. 'C' (67) gives 2; lowercase follows from 26 and digits from
		// 52.
		for (int i = 90; i >= 65; --i) {
			DECODE_TABLE[i] = (byte) (i - 65);
		}

		for (int i = 122; i >= 97; --i) {
			DECODE_TABLE[i] = (byte) (i - 97 + 26);
		}

		for (int i = 57; i >= 48; --i) {
			DECODE_TABLE[i] = (byte) (i - 48 + 52);
		}

		DECODE_TABLE[43] = 62;
		DECODE_TABLE[47] = 63;

		for (int i = 0; i <= 25; ++i) {
			ENCODE_TABLE[i] = (char) (65 + i);
		}

		int lowerIndex = 26;

		for (int offset = 0; lowerIndex <= 51; ++offset) {
			ENCODE_TABLE[lowerIndex] = (char) (97 + offset);
			++lowerIndex;
		}

		int digitIndex = 52;

		for (int offset = 0; digitIndex <= 61; ++offset) {
			ENCODE_TABLE[digitIndex] = (char) (48 + offset);
			++digitIndex;
		}

		ENCODE_TABLE[62] = 43;
		ENCODE_TABLE[63] = 47;
	}

	// 去掉空白字符，返回剩余字符数
	private static int compactArray(char[] data) {
		// Compacts in place; entries past the returned count are leftovers. A null array gives 0.
		int newSize = 0;
		if (data != null) {
			int length = data.length;

			for (int i = 0; i < length; ++i) {
				if (!isWhitespace(data[i])) {
					data[newSize++] = data[i];
				}
			}
		}

		return newSize;
	}

	private static boolean isWhitespace(char ch) {
		boolean whitespace;
		if (ch != 32 && ch != 13 && ch != 10 && ch != 9) {
			whitespace = false;
		} else {
			whitespace = true;
		}

		return whitespace;
	}

	// 格式不正确时返回null
	public static byte[] decode(String encoded) {
		byte[] result;
		if (encoded == null) {
			result = null;
		} else {
			char[] chars = encoded.toCharArray();
			int length = compactArray(chars);
			byte[] decoded;
			// Only non-whitespace characters count: blank input gives an empty array, while three
			// characters or a null string give null.
			if (length % 4 != 0) {
				decoded = null;
			} else if (length == 0) {
				decoded = new byte[0];
			} else {
				int quadCount = length / 4;
				byte[] buffer = new byte[quadCount * 3];
				int byteIndex = 0;
				int charIndex = 0;

				int quad;
				char c1;
				char c2;
				char c3;
				char c4;
				for (quad = 0; quad < quadCount - 1; ++quad) {
					if (!isValidChar(c1 = chars[charIndex++]) || !isValidChar(c2 = chars[charIndex++])
							|| !isValidChar(c3 = chars[charIndex++]) || !isValidChar(c4 = chars[charIndex++])) {
						return null;
					}

					byte b0 = DECODE_TABLE[c1];
					byte b1 = DECODE_TABLE[c2];
					byte b2 = DECODE_TABLE[c3];
					byte b3 = DECODE_TABLE[c4];
					// "TWFu" gives the values 19, 22, 5, 46, so the bytes are 19<<2|22>>4 = 77,
					// then 5>>2|6<<4 = 97, then 46|5<<6 = 366, cast to 110.
					buffer[byteIndex++] = (byte) (b0 << 2 | b1 >> 4);
					buffer[byteIndex++] = (byte) (b2 >> 2 & 15 | (b1 & 15) << 4);
					buffer[byteIndex++] = (byte) (b3 | b2 << 6);
				}

				if (isValidChar(c1 = chars[charIndex++]) && isValidChar(c2 = chars[charIndex++])) {
					byte b0 = DECODE_TABLE[c1];
					byte b1 = DECODE_TABLE[c2];
					c3 = chars[charIndex++];
					c4 = chars[charIndex++];
					if (isValidChar(c3) && isValidChar(c4)) {
						byte b2 = DECODE_TABLE[c3];
						byte b3 = DECODE_TABLE[c4];
						buffer[byteIndex++] = (byte) (b0 << 2 | b1 >> 4);
						buffer[byteIndex++] = (byte) (b2 >> 2 & 15 | (b1 & 15) << 4);
						buffer[byteIndex] = (byte) (b3 | b2 << 6);
						decoded = buffer;
					} else if (!isPadding(c3) || !isPadding(c4)) {
						if (!isPadding(c3) && isPadding(c4)) {
							byte b2 = DECODE_TABLE[c3];
							// One '=' leaves 16 bits, so the low two bits of the third value must
							// be zero: "TWE=" passes, while "TWF=" gives null.
							if ((3 & b2) != 0) {
								return null;
							}

							decoded = new byte[quad * 3 + 2];
							System.arraycopy(buffer, 0, decoded, 0, quad * 3);
							decoded[byteIndex] = (byte) (b0 << 2 | b1 >> 4);
							decoded[byteIndex + 1] = (byte) (b2 >> 2 & 15 | (b1 & 15) << 4);
						} else {
							return null;
						}
					} else {
						// Two '=' leave 8 bits, so the low four bits of the second value must be
						// zero: "TQ==" gives the single byte 77.
						if ((15 & b1) != 0) {
							return null;
						}

						decoded = new byte[quad * 3 + 1];
						System.arraycopy(buffer, 0, decoded, 0, quad * 3);
						decoded[byteIndex] = (byte) (b0 << 2 | b1 >> 4);
					}
				} else {
					return null;
				}
			}

			result = decoded;
		}

		return result;
	}

	private static boolean isPadding(char ch) {
		boolean padding;
		if (ch == 61) {
			padding = true;
		} else {
			padding = false;
		}

		return padding;
	}

	private static boolean isValidChar(char ch) {
		// The range check comes first, so codes of 128 and up never index the table.
		return ch < 128 && DECODE_TABLE[ch] != -1;
	}
}
