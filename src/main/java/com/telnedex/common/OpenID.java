package com.telnedex.common;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Digests and generated identifiers (accounts, record numbers).
 */
public class OpenID {

    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final char[] ID_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** MD5 of the text in the given charset, as lower-case hex. */
    public static String genMD5(String text, String charset) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(text.getBytes(charset));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }

    /** A new random 12-character identifier. */
    public static String generateOpenId() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            sb.append(ID_CHARS[RANDOM.nextInt(ID_CHARS.length)]);
        }
        return sb.toString();
    }
}
