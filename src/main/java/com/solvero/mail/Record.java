package com.solvero.mail;

import java.io.IOException;

import com.solvero.util.BufferedRandomAccessFile;

/**
 * A record of a store file: where it starts, its type and its folder; subclasses read its body.
 */
public abstract class Record {
	protected final long position;
	protected final int type;
	protected final int folder;

	protected Record(long position, int type, int folder) {
		this.position = position;
		this.type = type;
		this.folder = folder;
	}

	/** Reads the body of the record, which ends at <code>end</code> */
	protected abstract void readBody(BufferedRandomAccessFile in, long end) throws IOException;
}
