package com.solvero.mail;

import java.io.File;
import java.io.IOException;

/**
 * A record file that cannot be opened.
 */
public class FileOpenException extends SyncException {
	private static final long serialVersionUID = 1L;

	public FileOpenException(File file, IOException cause) {
		super(file + ": " + cause.getMessage());
		initCause(cause);
	}
}
