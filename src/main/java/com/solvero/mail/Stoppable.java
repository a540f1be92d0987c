/*
 * An object that a caller can ask to stop through one method.
 */
package com.solvero.mail;

public interface Stoppable {
	void stop();
}
