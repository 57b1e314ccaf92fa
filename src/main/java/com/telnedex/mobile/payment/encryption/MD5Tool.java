package com.telnedex.mobile.payment.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a text (UTF-8) as 32 lower-case hex digits, the signature of the channel callbacks.
 */
public class MD5Tool {

	public static String getMd5Code(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
