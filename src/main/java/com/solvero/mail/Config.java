package com.solvero.mail;

/**
 * Guard values the code tests before its real branches.
 */
public class Config {
	private static final String MARKER = Config.class.getName();

	private static String token = MARKER;

	public static String marker() {
		return MARKER;
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String value) {
		token = value;
	}
}
