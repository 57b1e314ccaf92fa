/*
 * Encrypts and decrypts text with AES in ECB mode, turning UTF-8 bytes into Base64 and back;
 * decrypt must get the same key string that encrypt used.
 */
package com.telnedex.mobile.payment.encryption;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a 16-character key; cipher text as Base64.
 */
public class AESCodec {

	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	public static String encrypt(String plain, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		// The key's UTF-8 bytes must be 16, 24 or 32 long or init throws; ASCII characters take
		// one byte each.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		// PKCS5 pads to whole 16-byte blocks: 5 bytes of text become 16 bytes, 24 Base64
		// characters; exactly 16 bytes gain a full block, 32 bytes, 44 characters.
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String base64, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		// The MIME decoder skips line breaks, so wrapped Base64 still decodes; a wrong key usually
		// fails on the padding with an exception.
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
	}
}
