package com.solvero.mail;

/**
 * How the rules of a filter combine.
 */
public enum MatchMode {
	ALL(1), ANY(2), NONE(4);

	private final int bit;

	MatchMode(int bit) {
		this.bit = bit;
	}

	public int getBit() {
		return bit;
	}
}
