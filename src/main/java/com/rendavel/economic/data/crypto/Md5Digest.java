/*
 * Produces lowercase hex MD5 digests and checks signatures by hashing the signed text with "&key="
 * and a key appended, then comparing the result against the expected hex.
 */
package com.rendavel.economic.data.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digest {
    private static Md5Digest instance;

    private Md5Digest() {
    }

    public static Md5Digest getInstance() {
        if (instance == null) {
            return new Md5Digest();
        }
        return instance;
    }

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private String byteToHex(byte b) {
        // Maps the signed byte to 0..255 and emits exactly two digits, e.g. -1 becomes 255, "ff",
        // and 10 becomes "0a".
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    // 转换字节数组为16进制字串
    private String bytesToHex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            sb.append(byteToHex(b[i]));
        }
        return sb.toString();
    }

    public String digest(byte[] bytes) {
        MessageDigest messagedigest;
        String result=null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Null when the runtime has no MD5 provider; otherwise 32 hex characters.
            return result;
        }

        result = bytesToHex(messagedigest.digest(bytes));

        return result;
    }

    public boolean verify(String rsaStr, String md5Str, String rsaId) {
        String waitSignStr = rsaStr + "&key=" + rsaId;
        boolean signMD5Verified = false;
        try {
            // The comparison is case-sensitive: for rsaStr "a=1" and rsaId "k" it hashes
            // "a=1&key=k" and accepts only the lowercase digest. A null md5Str or an encoding
            // failure gives false.
            signMD5Verified = digest(waitSignStr.getBytes("UTF-8")).equals(md5Str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return signMD5Verified;

    }
}
