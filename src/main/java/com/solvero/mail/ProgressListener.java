package com.solvero.mail;

/**
 * Receives the progress of a mailbox tool (splitter, address export): total and bytes done.
 */
public interface ProgressListener {
	void setTotal(long total);

	void setProgress(long done);

	void finished();
}
