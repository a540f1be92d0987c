package com.solvero.mail;

/**
 * Guard values the codec tests before its real branches.
 */
public class ControlFlags {
	public static int loopFlag() {
		return 1;
	}

	public static int branchFlag() {
		return 0;
	}
}
