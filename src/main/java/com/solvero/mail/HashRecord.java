package com.solvero.mail;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.solvero.util.Checksums;

/**
 * Running digest of a conversion: the output encoding and the offsets of the messages read.
 */
public class HashRecord {
	private MessageDigest digest;

	public void init(String encoding) {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		digest.update(String.valueOf(encoding).getBytes());
	}

	public void update(long offset) {
		for (int i = 56; i >= 0; i -= 8) {
			digest.update((byte) (offset >>> i));
		}
	}

	/** @return the digest so far, in hex */
	@Override
	public String toString() {
		try {
			return Checksums.toHex(((MessageDigest) digest.clone()).digest());
		} catch (CloneNotSupportedException e) {
			return "";
		}
	}
}
