package com.solvero.mail;

/**
 * Guard counter the obfuscated classes test before their real branches.
 */
public class Counter {
	private static int value = 0;

	public static int getCount() {
		return value;
	}

	public static int getValue() {
		return value;
	}

	public static void setValue(int count) {
		value = count;
	}
}
