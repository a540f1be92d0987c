package com.solvero.es;

import java.util.Date;

/**
 * A date read from a header, with its value in seconds since 1970.
 */
public class TimeStamp extends Date {
	private static final long serialVersionUID = 1L;

	public TimeStamp(long millis) {
		super(millis);
	}

	/** @return the seconds since 1970-01-01 UTC */
	public long getValue() {
		return getTime() / 1000L;
	}
}
