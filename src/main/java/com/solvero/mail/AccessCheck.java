package com.solvero.mail;

/**
 * Guard values the obfuscated readers test before their real branches.
 */
public class AccessCheck {
	private static final int[] MARKERS = new int[0];

	public static int[] getAccessMarkers() {
		return MARKERS;
	}

	public static int[] flags() {
		return MARKERS;
	}

	public static int[] getFlags() {
		return MARKERS;
	}
}
