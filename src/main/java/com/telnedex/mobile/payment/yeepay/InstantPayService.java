package com.telnedex.mobile.payment.yeepay;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnedex.mobile.payment.encryption.AESCodec;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

/**
 * YeePay mobile pay, merchant side: reads a pay notice. encryptkey is the AES key encrypted with
 * the merchant's RSA public key; data is the notice JSON encrypted with that AES key; the notice's
 * sign is YeePay's SHA1withRSA signature over the other values in key order.
 */
public class InstantPayService {

	/**
	 * The notice's fields (orderid, yborderid, amount, status, ...), after decrypting it with the
	 * merchant's private key and checking YeePay's signature (both Base64 keys).
	 */
	public static Map<String, String> getPaymobileCallbackResult(String data, String encryptkey,
			String merchantPrivateKey, String yeepayPublicKey) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey privateKey = keyFactory.generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(merchantPrivateKey)));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, privateKey);
		String aesKey = new String(rsa.doFinal(Base64.getMimeDecoder().decode(encryptkey)), StandardCharsets.UTF_8);

		String json = AESCodec.decrypt(data, aesKey);
		TreeMap<String, String> result = new Gson().fromJson(json, new TypeToken<TreeMap<String, String>>() {
		}.getType());

		String sign = result.remove("sign");
		StringBuilder signData = new StringBuilder();
		for (String value : result.values()) {
			signData.append(value == null ? "" : value);
		}
		PublicKey publicKey = keyFactory.generatePublic(
				new X509EncodedKeySpec(Base64.getMimeDecoder().decode(yeepayPublicKey)));
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(publicKey);
		verifier.update(signData.toString().getBytes(StandardCharsets.UTF_8));
		if (sign == null || !verifier.verify(Base64.getMimeDecoder().decode(sign))) {
			throw new SecurityException("YeePay notice signature does not verify");
		}
		return result;
	}
}
