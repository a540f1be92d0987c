package com.solvero.mail;

/**
 * Notes of the readers for the user.
 */
public class Log {
	/** @param level 0 for errors, higher for notes */
	public static void write(int level, String message) {
		if (Emailchemy.console != null) {
			Emailchemy.console.message(message);
		}
	}
}
