package com.solvero.mail;

/**
 * Guard values the obfuscated code tests before its real branches.
 */
public class Config {
	private static final String MARKER = Config.class.getName();

	public static String marker() {
		return MARKER;
	}
}
