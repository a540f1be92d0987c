package com.solvero.mail;

/**
 * Guard code the classes test before their real branches.
 */
public class Status {
	private static final int CODE = 1;

	public static int getCode() {
		return CODE;
	}
}
