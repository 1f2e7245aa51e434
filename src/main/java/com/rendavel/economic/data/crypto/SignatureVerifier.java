/*
 * Checks that signatureString is a valid MD5withRSA signature over the UTF-8 bytes of signString,
 * using a Base64-encoded X.509 RSA public key, and returns true only when verification succeeds.
 */
package com.rendavel.economic.data.crypto;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 签名验证
 */
public class SignatureVerifier {
	public static boolean verify(String signString, String signatureString, String publicKey) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] publickBytes = Base64.decode(publicKey);
			PublicKey mPublicKey = keyFactory.generatePublic(new X509EncodedKeySpec(publickBytes));

			Signature signature = Signature.getInstance("MD5WithRSA");
			signature.initVerify(mPublicKey);
			signature.update(signString.getBytes("utf-8"));
			byte[] signatureBytes = Base64.decode(signatureString);

			return signature.verify(signatureBytes);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
