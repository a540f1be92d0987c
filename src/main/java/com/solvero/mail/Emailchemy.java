package com.solvero.mail;

/**
 * Application globals shared by the converter, the readers and the writers.
 */
public class Emailchemy {
	/** Progress output of the command line */
	public static Console console;

	/** The user preferences */
	public static Prefs settings;

	/** The platform's default output encoding */
	public static String encoding;

	/** The settings read from a licence drive */
	public static Application application = new Application();

	/** Refuses messages of the conversion, when enabled */
	public static MessageChecker checker = new MessageChecker();
}
