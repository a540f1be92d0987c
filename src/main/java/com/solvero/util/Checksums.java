package com.solvero.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of texts.
 */
public class Checksums {

	/**
	 * @return the SHA-256 digest of the UTF-8 bytes of the text, in hex
	 */
	public static String hash(String text) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest(text.getBytes("UTF-8"))) {
				hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
			}
			return hex.toString();
		} catch (UnsupportedEncodingException e) {
			throw new NoSuchAlgorithmException(e.toString());
		}
	}
}
