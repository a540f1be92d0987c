package com.solvero.mail;

import java.util.Random;

/**
 * Texts the program puts into the messages it builds.
 */
public class ProductInfo {
	private static final Random RANDOM = new Random();

	/** @return a new multipart boundary, of token characters only so that it needs no quotes */
	public static String getNotice() {
		return "Part_" + Long.toHexString(System.currentTimeMillis()) + "_" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
	}
}
