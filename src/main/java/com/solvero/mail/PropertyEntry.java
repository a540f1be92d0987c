package com.solvero.mail;

/**
 * A fixed-size property of a .msg storage: its 8-byte value (id and type are the keys).
 */
public class PropertyEntry {
	private final long value;

	public PropertyEntry(short id, short type, long value) {
		this.value = value;
	}

	public int getIntValue() {
		return (int) value;
	}

	public long getLongValue() {
		return value;
	}
}
