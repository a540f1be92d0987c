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
			return toHex(digest.digest(text.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new NoSuchAlgorithmException(e.toString());
		}
	}

	/** @return the bytes in hex, two digits each */
	public static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(HexUtil.toPaddedHex(b & 255, 2));
		}
		return hex.toString();
	}
}
