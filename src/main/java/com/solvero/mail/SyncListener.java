package com.solvero.mail;

import java.io.File;

import com.solvero.es.FileNode;

/**
 * Listener of the progress of a conversion.
 */
public interface SyncListener {
	void fileOpened(FileNode node);

	void fileMessage(String message);

	void messageReceived(int level, String message);

	void totalSize(long size);

	/** @param bytes bytes read so far, -1 while unknown */
	void bytesRead(long bytes);

	void fileStarted(File file);

	void statusChanged(String status);

	void finished(boolean completed);

	void entryWritten(MessageInfo entry, FileNode file);

	/** The checker refused the message */
	void entrySkipped(MessageInfo entry);

	/** The filter did not select the message */
	void entryRejected(MessageInfo entry);

	void errorOccurred(Exception error);
}
