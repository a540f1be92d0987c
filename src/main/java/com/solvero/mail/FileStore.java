package com.solvero.mail;

/**
 * Guard counter the file classes test before their real branches.
 */
public class FileStore {
	private static int counter = 0;
	private static int state = 0;

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int value) {
		counter = value;
	}

	public static int getState() {
		return state;
	}
}
