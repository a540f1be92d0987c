package com.solvero.es;

/**
 * Listener of the licence drive task.
 */
public interface SyncListener {
	/** The licence drive is gone: the program must end */
	void exitProgram();

	void log(String message);

	/** The settings were written back to the drive */
	void onComplete();
}
