package com.solvero.mail;

/**
 * Guard switches the classes test before their real branches.
 */
public class Guard {
	public static boolean shouldStop() {
		return false;
	}

	public static boolean isInverted() {
		return false;
	}
}
