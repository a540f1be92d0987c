package com.solvero.mail;

/**
 * One rule of a message filter.
 */
public interface RowValue {
	/** @return true if the rule tests the folder (part) rather than the message */
	boolean appliesToPart();

	boolean matches(MessageInfo message, String part);
}
