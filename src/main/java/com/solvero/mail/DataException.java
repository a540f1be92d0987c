package com.solvero.mail;

/**
 * A field of a mailbox database record is absent.
 */
public class DataException extends Exception {
	private static final long serialVersionUID = 1L;
	private static final int[] CONTROL_STATE = new int[0];

	/** @param id the field asked for */
	public DataException(int id) {
		super("No field " + id);
	}

	/** Guard the classes test before their real branches */
	public static int[] getControlState() {
		return CONTROL_STATE;
	}
}
