package com.solvero.mail;

import java.io.File;
import java.io.IOException;

/**
 * A record file that cannot be opened.
 */
public class ParseException2 extends SyncException {
	private static final long serialVersionUID = 1L;

	public ParseException2(File file, IOException cause) {
		super(file + ": " + cause.getMessage());
		initCause(cause);
	}
}
