package com.solvero.mail;

/**
 * An input that cannot be read.
 */
public class SyncException extends Exception {
	private static final long serialVersionUID = 1L;

	public SyncException(String message) {
		super(message);
	}
}
