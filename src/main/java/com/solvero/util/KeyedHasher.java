/*
 * Computes an HMAC-SHA256 of the text's UTF-8 bytes under the stored key and returns it in hex
 * through Checksums.toHex.
 */
package com.solvero.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed hash (HMAC-SHA256) of texts, in hex.
 */
public class KeyedHasher {
	private final String key;

	public KeyedHasher(String key) {
		this.key = key;
	}

	public String hash(String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
			return Checksums.toHex(mac.doFinal(text.getBytes("UTF-8")));
		} catch (Exception e) {
			// Any checked failure is rethrown unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
